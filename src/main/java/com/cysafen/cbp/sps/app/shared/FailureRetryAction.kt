/*
 * Builds a deferred action that hands an SDK failure to SoftPOSHelper.handleSdkFailure along with
 * a retry callback, so the original failure reaches the caller once failure handling calls back.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class FailureRetryAction(
    private val activity: FragmentActivity,
    private val span: SpanWrapper,
    private val failure: Failure,
    private val callback: ResultCallback
) : () -> Unit {

    override fun invoke() {
        val retryCallback = FailureRetryCallback(span, failure, callback)
        SoftPOSHelper.handleSdkFailure(activity, failure, retryCallback)
    }
}
