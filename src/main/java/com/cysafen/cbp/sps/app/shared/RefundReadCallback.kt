/*
 * Chains a refund card read onto the result of an earlier SDK step. On success it starts the read,
 * and on failure it forwards the failure. Both paths report to the caller's callback through the
 * same span wrapper.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * All inputs for the refund read are captured here, so the earlier step only has to deliver its
 * result.
 */
class RefundReadCallback(
    private val outcome: TransactionOutcome,
    private val delegate: CardReaderDisplayDelegate,
    private val activity: FragmentActivity,
    private val user: User,
    private val map: HashMap<String, String>,
    private val name: KernelName?,
    private val type: CardType,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback,
): ResultCallback {
    override fun success(info: Any?) {
        // The launch returns at once, so this method finishes before the read has started.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // Starts the refund card read on the main thread and reports its result through the span
                SoftPOS.startReadingCardForRefund(outcome, delegate, activity, user.id, user.token, map, object : Callback {
                    override fun success(info: Any?) {
                        // This info comes from the refund read and hides the earlier step's info,
                        // which is not passed on.
                        wrapper.succeedWithSdk(callback, info)
                    }

                    override fun failure(failure: Failure) {
                        wrapper.failWithSdkCallback(failure, callback)
                    }
                }, name, type, wrapper.spanId)
            }
        }
    }

    override fun failure(failure: Failure) {
        // Failures also move to the main thread before the wrapper reports them, just as on the
        // success path.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.failWithSdkCallback(failure, callback)
            }
        }
    }

}
