/*
 * Stand-in for Firebase Cloud Messaging's delivery (part of the backend stand-in, see BackendServer):
 * what the backend pushes (MPA creation ready, set CVM requested, refresh keys, remote attestation
 * required, transaction ack required, wallet termination) reaches the SDK's FCMService as a
 * RemoteMessage with the data map it parses (operationType, rnsMsg, rnsQueueCounter), on a
 * background thread, as Firebase delivers it.
 */
package com.cysafen.cbp.sps.backend

import com.cysafen.cbp.sps.sdk.notification.FCMService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

object PushChannel {
    private val counter = AtomicInteger()

    /** Every message sent, oldest first, for what a log of the push gateway would show. */
    val sent: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(ArrayList())

    /** The service that receives: the FCMService instance the SDK created (PushTokenManager), else a new one. */
    private fun service(): FCMService = runCatching {
        app.payment.PushTokenManager::class.java.getDeclaredField("fcmService").apply { isAccessible = true }.get(app.payment.PushTokenManager) as FCMService
    }.getOrElse { FCMService() }

    /** Sends one message: operationType plus its RNS fields, delivered a moment after the reply that caused it. */
    fun push(operationType: String, rnsMsg: String = "", rnsQueueCounter: String = "") {
        val data = mapOf("operationType" to operationType, "rnsMsg" to rnsMsg, "rnsQueueCounter" to rnsQueueCounter)
        sent.add(data)
        Thread({
            Thread.sleep(100)
            val message = RemoteMessage.Builder("sps-backend@fcm.googleapis.com")
                .setMessageId("stand-in-${counter.incrementAndGet()}")
                .setData(data)
                .build()
            runCatching { service().onMessageReceived(message) }.onFailure { System.err.println("push $operationType not delivered: $it") }
        }, "push-stand-in").apply { isDaemon = true }.start()
    }
}
