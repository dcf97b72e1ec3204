/*
 * Starts a refund card read through the SoftPOS SDK. The public suspend function only moves the
 * call onto Dispatchers.Default. The private one passes the user's id and token, the refund
 * parameters and the wrapper's span id to the SDK. It also passes a ReadingCardForRefundCallback
 * built from the same arguments, so results reach the given callback.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun readCardForRefund(
    outcome: TransactionOutcome,
    delegate: CardReaderDisplayDelegate,
    activity: FragmentActivity,
    user: User,
    refundParams: HashMap<String, String>,
    kernelName: KernelName?,
    cardType: CardType,
    wrapper: SpanWrapper,
    callback: ResultCallback
) {
    // withContext suspends the caller until the SDK start call returns; the read result comes back
    // through the callback object, not as a return value.
    withContext(Dispatchers.Default) {
        readCardForRefundNow(outcome, delegate, activity, user, refundParams, kernelName, cardType, wrapper, callback)
    }
}

private fun readCardForRefundNow(
    outcome: TransactionOutcome,
    delegate: CardReaderDisplayDelegate,
    activity: FragmentActivity,
    user: User,
    refundParams: HashMap<String, String>,
    kernelName: KernelName?,
    cardType: CardType,
    wrapper: SpanWrapper,
    callback: ResultCallback
) {
    // The activity must really be an AppCompatActivity; any other FragmentActivity makes the cast
    // below throw ClassCastException.
    SoftPOS.startReadingCardForRefund(
        outcome,
        delegate,
        activity as AppCompatActivity,
        user.id,
        user.token,
        refundParams,
        ReadingCardForRefundCallback(wrapper, callback, activity, outcome, delegate, user, refundParams, kernelName, cardType),
        kernelName,
        cardType,
        wrapper.spanId
    )
}
