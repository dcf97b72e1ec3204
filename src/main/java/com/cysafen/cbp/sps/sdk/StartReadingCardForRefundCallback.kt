/*
 * Handles the outcome of a step that yields location data before a card refund. On success it
 * serializes a LocationData result, or uses null for any other result, and dispatches a refund
 * through StateMachine with the stored arguments. Failures go straight to the wrapped callback.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.LocationData
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import java.util.HashMap

/**
 * Holds every refund argument except location, which arrives later in success.
 */
class StartReadingCardForRefundCallback(
    val callback: Callback,
    val transaction: TransactionOutcome,
    val displayDelegate: CardReaderDisplayDelegate,
    val activity: Activity,
    val userId: Int?,
    val contextId: String?,
    val metadata: HashMap<String, String>,
    val preferredKernel: KernelName?,
    val preferredCardType: CardType,
) : Callback {
    /**
     * A result that is not LocationData, including null, is not an error. The refund proceeds with
     * a null location.
     */
    override fun success(result: Any?) {
        val location = result as? LocationData
        var serialized: String? = null
        if (location != null) {
            serialized = location.serialized()
            val step = checkpoint + 47
            sequence = step % 128
        } else {
            val step = sequence + 69
            checkpoint = step % 128
        }
        // A new RefundReference bound to the EntryPoints object is created for each success.
        // Arguments are passed in refund's parameter order, with the serialized location eighth.
        StateMachine.dispatch(
            RefundReference(EntryPoints),
            callback,
            transaction,
            displayDelegate,
            activity,
            userId,
            contextId,
            metadata,
            serialized,
            preferredKernel,
            preferredCardType,
        )
    }

    /**
     * Passes the failure through unchanged, and no refund is dispatched.
     */
    override fun failure(failure: Failure) {
        val step = sequence + 113
        checkpoint = step % 128
        callback.failure(failure)
        val nextStep = checkpoint + 37
        sequence = nextStep % 128
    }

    /**
     * Counters shared by all instances, updated modulo 128 on each success or failure.
     */
    companion object {
        private var sequence: Int = 0
        private var checkpoint: Int = 1
    }
}
