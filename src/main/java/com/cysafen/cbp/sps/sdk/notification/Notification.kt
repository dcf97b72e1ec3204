package com.cysafen.cbp.sps.sdk.notification

import app.payment.Describable2
import com.google.gson.annotations.SerializedName

/**
 * A push message of the SDK's backend, as [FCMService] receives it: [Data.operationType] names the
 * handler (a subclass) whose [performAction] does the work; [complete] ends the push's handling.
 */
abstract class Notification(val data: Data, private val completion: (() -> Unit)?) {

    abstract fun performAction()

    fun complete() {
        completion?.invoke()
    }

    /** The push's payload: its operation and the backend's message (RNS) for it. */
    class Data(
        @SerializedName("operationType") val operationType: Type,
        @SerializedName("rnsMsg") val rnsMsg: String,
        @SerializedName("rnsQueueCounter") val rnsQueueCounter: String
    ) : Describable2 {
        override fun full(): String = "Data(operationType=$operationType, rnsMsg=$rnsMsg, rnsQueueCounter=$rnsQueueCounter)"

        override fun sanitized(): String = "Data(operationType=$operationType, rnsQueueCounter=$rnsQueueCounter)"

        override fun toString(): String = sanitized()
    }

    /** The operations the backend pushes, each with its handler. */
    enum class Type(private val handler: (Data, (() -> Unit)?) -> Notification) {
        ASSOCIATE_REQUIRED(::AssociateRequiredNotification),
        MPA_CREATION_READY(::MpaCreationReadyNotification),
        SET_CVM_REQUESTED(::SetCvmRequestedNotification),
        REFRESH_KEYS(::RefreshKeysNotification),
        REMOTE_ATTESTATION_REQUIRED(::RemoteAttestationRequiredNotification),
        TERMINATE_WALLET(::TerminateWalletNotification),
        WALLET_TERMINATION(::WalletTerminationNotification),
        TRANSACTION_ACK_REQUIRED(::TransactionAckRequiredNotification);

        /** Runs the handler of this operation for the push. */
        fun handle(data: Data, completion: (() -> Unit)?) {
            handler(data, completion).performAction()
        }
    }
}
