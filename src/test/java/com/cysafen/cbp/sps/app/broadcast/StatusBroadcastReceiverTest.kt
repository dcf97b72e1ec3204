package com.cysafen.cbp.sps.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingManager
import com.cysafen.cbp.sps.backend.AppEndpoints
import com.cysafen.cbp.sps.backend.BackendServer
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.AppContextHolder

/** Another app asks for the app's status (app-to-app): the answer, and the running flow left alone. */
@RunWith(RobolectricTestRunner::class)
class StatusBroadcastReceiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun bound() {
        AppContextHolder.instance.context = context
        StateMachine.setState(StateMachine.State.None)
        var done = false
        SoftPOS.bind(context, object : Callback {
            override fun success(info: Any?) { done = true }
            override fun failure(failure: Failure) = throw AssertionError(failure.toString())
        })
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        SoftPOSHelper.setBound(true)
    }

    @After
    fun reset() {
        DataManager.configLoaded = false
        DataManager.preAuthPending = false
        DataManager.popSpan(TracingFunction.TRANSACTION_STATUS, true)
    }

    private fun ask(): Intent {
        val before = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.size
        StatusBroadcastReceiver().onReceive(context, Intent().putExtra("ResponseAction", "test.STATUS"))
        shadowOf(Looper.getMainLooper()).idle()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        assertEquals(before + 1, sent.size)
        return sent.last()
    }

    @Test
    fun aQueryWhileAnotherIntentRunsIsAnsweredAndLeavesThatFlowAlone() {
        DataManager.configLoaded = true // a payment asked by another intent is under way
        DataManager.preAuthPending = true

        val answer = ask()
        assertEquals("test.STATUS", answer.action)
        assertEquals(StatusBroadcastReceiver.AppStatus.None.value, answer.getStringExtra("Status"))
        assertTrue(answer.getStringExtra("Info")!!.contains("\"deviceId\""))
        assertTrue(DataManager.preAuthPending)
        assertTrue(DataManager.configLoaded)
    }

    @Test
    fun aQueryOnItsOwnEndsItsFlow() {
        val answer = ask()
        assertEquals(StatusBroadcastReceiver.AppStatus.None.value, answer.getStringExtra("Status"))
        assertEquals(false, DataManager.preAuthPending)
    }

    /** A status lookup of a new receipt by an app that shares its identity (Android 14): what is traced, and the answer. */
    private fun askTransactionStatus(check: (traced: String, token: String, uuid: String) -> Unit): Intent {
        BackendServer.start()
        val store = BackendServer.store()
        val anna = store.userByEmail("anna.martin@bakery.test")!!
        val token = store.openSession(anna).token
        val uuid = AppEndpoints.newTransaction(anna, 101, 1250, mapOf("status" to "ACCEPTED", "result" to "APPROVED")).get("uuid").asString
        val end = System.currentTimeMillis() + 10_000
        while (TracingManager.getInstance().getOrCreateTracer() == null && System.currentTimeMillis() < end) Thread.sleep(5)

        val receiver = TransactionStatusBroadcastReceiver()
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_REGISTERED,
            false, false, false, null, 0, 0, 10_123, "com.example.till")
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        val before = sent.size
        receiver.onReceive(context, Intent().putExtra("ResponseAction", "test.TX_STATUS").putExtra("userId", "${anna.id}")
            .putExtra("merchantId", "101").putExtra("userToken", token).putExtra("TransactionId", uuid))
        val span = DataManager.popSpan(TracingFunction.TRANSACTION_STATUS)!!
        check(span.attributes.toString() + SpanWrapper::class.java.getDeclaredField("span").apply { isAccessible = true }.get(span)
            .let { s -> s.javaClass.getDeclaredField("tags").apply { isAccessible = true }.get(s).toString() }, token, uuid)
        while (sent.size == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(sent.last().getStringExtra("Receipt")!!.contains(uuid))
        return sent.last()
    }

    @Test
    fun aTransactionStatusLookupKeepsTheUserTokenOutOfTracing() {
        askTransactionStatus { traced, token, uuid ->
            assertTrue(traced.contains(uuid))
            assertFalse(traced.contains(token))
        }
    }

    @Test
    fun aTransactionStatusAnswerGoesOnlyToTheAppThatAsked() {
        assertEquals("com.example.till", askTransactionStatus { _, _, _ -> }.`package`)
    }
}
