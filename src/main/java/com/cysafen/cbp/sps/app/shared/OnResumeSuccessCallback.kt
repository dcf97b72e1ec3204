/*
 * Continues the resume flow after a new attestation request. On success it starts
 * onResumeWithRetry again with the retry count raised by one, and on failure it reports the error
 * to the caller through the span.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class OnResumeSuccessCallback(
    private val span: SpanWrapper,
    private val callback: ResultCallback,
    private val activity: FragmentActivity,
    private val sdkKey: String,
    private val retryCount: Int
) : ResultCallback {

    override fun success(result: Any?) {
        // The increment is what ends the attestation loop in OnResumeCallback once the count
        // reaches 2.
        SoftPOSHelper.onResumeWithRetry(activity, span.wrapSdkCallback(callback), sdkKey, retryCount + 1, false)
    }

    override fun failure(error: Failure) {
        span.failWithSdkCallback(error, callback)
    }

}
