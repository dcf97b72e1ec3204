package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import java.util.HashMap
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * Starts the refund remote payment flow through the SDK for the given
 * [outcome], reporting the result to [callback] via [wrapper].
 */
internal fun startRefundRemotePayment(
    outcome: TransactionOutcome,
    user: User,
    map: HashMap<String, String>,
    wrapper: SpanWrapper,
    callback: ResultCallback,
) {
    // Each call makes its own RefundSdkCallback, and the request and its result share this wrapper
    // and its span id.
    SoftPOS.initiateRefundRemotePayment(
        outcome,
        user.id,
        user.token,
        map,
        RefundSdkCallback(wrapper, callback),
        wrapper.spanId
    )
}
