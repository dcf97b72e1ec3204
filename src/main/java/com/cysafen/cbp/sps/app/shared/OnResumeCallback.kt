/*
 * Receives the result of SoftPOS.onResume. On success it binds the service with the caller's
 * callback wrapped in the span. A recoverable failure is reported straight to the caller. A
 * missing attestation key triggers a new attestation and another resume attempt, and any other
 * failure clears the user before the failure is handled and reported.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.gson.Gson
import ui.FailureMapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class OnResumeCallback(
    private val span: SpanWrapper,
    private val callback: ResultCallback,
    private val retryCount: Int,
    private val activity: FragmentActivity,
    private val sdkKey: String
) : Callback {

    override fun success(result: Any?) {
        SoftPOSHelper.bind(activity, span.wrapSdkCallback(callback), span.spanId)
    }

    override fun failure(error: Failure) {
        // Recoverable failures go straight back to the caller, while the other branches try to
        // repair state first.
        if (FailureMapper.isFailureRecoverable(error)) {
            span.failWithSdkCallback(error, callback)
        } else {
            // A missing attestation key is retried at most twice before giving up
            if (error.error == Failure.Error.KeyMissingAttestationPubKey && retryCount < 2) {
                val map = mapOf(
                    "retryCount" to retryCount.toString(),
                    "activity" to activity.toString()
                )
                // Records the attempt number and the activity as JSON on the span for
                // investigation.
                span.setStringAttribute("investigation", Gson().toJson(map))
                SoftPOSHelper.resetState()
                // With retryCount 0 or 1, a successful attestation leads to another resume with
                // the count raised by one; at 2 the else branch clears the user instead.
                SoftPOSHelper.requestAttestationNow(
                    activity,
                    OnResumeSuccessCallback(
                        span,
                        callback,
                        activity,
                        sdkKey,
                        retryCount
                    ),
                    span.spanId
                )
            } else {
                // cleanUser is given a FailureRetryAction, which passes the failure to
                // handleSdkFailure and then reports it to the caller.
                DataManager.cleanUser(FailureRetryAction(activity, span, error, callback))
            }
        }
    }
}
