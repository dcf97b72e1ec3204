/*
 * Receives the SDK's result for a refund card read and routes it onward. It keeps every argument
 * of the original read. On failure, SoftPOSHelper.handleSdkFailure gets a RefundReadCallback
 * rebuilt from the same outcome, delegate, user, parameters, kernel and card type. On success, the
 * data goes with the span wrapper and callback to succeedWithSdkOnMain.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class ReadingCardForRefundCallback(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback,
    private val activity: FragmentActivity,
    private val outcome: TransactionOutcome,
    private val delegate: CardReaderDisplayDelegate,
    private val user: User,
    private val refundParams: HashMap<String, String>,
    private val kernelName: KernelName?,
    private val cardType: CardType
) : Callback {

    override fun failure(failure: Failure) {
        SoftPOSHelper.handleSdkFailure(
            activity,
            failure,
            RefundReadCallback(
                outcome,
                delegate,
                activity,
                user,
                refundParams,
                kernelName,
                cardType,
                wrapper,
                callback
            )
        )
    }

    override fun success(data: Any?) {
        // GlobalScope lets this non-suspending SDK callback call the suspend helper; the coroutine
        // is not cancelled when the activity goes away.
        GlobalScope.launch {
            succeedWithSdkOnMain(wrapper, callback, data)
        }
    }
}
