/*
 * Handles a failed first bind by passing it to SoftPOSHelper.handleSdkFailure, with a
 * BindResultCallback that either binds again or fails the span once handling ends.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class BindFailureHandler(
    private val activity: FragmentActivity,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        SoftPOSHelper.handleSdkFailure(activity, failure, BindResultCallback(activity, wrapper, callback))
    }
}
