/*
 * Calls SoftPOS.onResume under the current span, with an OnResumeCallback that carries the retry
 * count and the inputs needed to bind, re-attest or clean up afterwards.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal suspend fun onResumeSdk(
    span: SpanWrapper,
    callback: ResultCallback,
    retryCount: Int,
    activity: FragmentActivity,
    sdkKey: String
) {
    val onResumeCallback = OnResumeCallback(span, callback, retryCount, activity, sdkKey)
    SoftPOS.onResume(onResumeCallback, span.spanId)
}
