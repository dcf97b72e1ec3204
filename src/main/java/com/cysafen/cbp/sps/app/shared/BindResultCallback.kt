/*
 * Continues a bind after SoftPOSHelper.handleSdkFailure finishes. Success starts a second bind
 * whose failure goes to BindFailureRecorder rather than BindFailureHandler, so it is reported
 * without another round of handling; failure is reported on the span straight away.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

// Binds again once the bind failure has been handled
class BindResultCallback(
    private val activity: FragmentActivity,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) : ResultCallback {
    /**
     * info is not used; the second bind keeps wrapper.spanId, tying it to the same span as the
     * first.
     */
    override fun success(info: Any?) {
        SoftPOSHelper.bindSdk(
            activity,
            wrapper.spanId,
            BindSuccessRecorder(wrapper, callback),
            BindFailureRecorder(wrapper, callback)
        )
    }

    override fun failure(failure: Failure) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.failWithSdkCallback(failure, callback)
            }
        }
    }
}
