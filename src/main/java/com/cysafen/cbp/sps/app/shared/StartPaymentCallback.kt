/*
 * Handles the result of the first payment attempt. Success goes to wrapper.succeedWithSdk on the
 * main thread. A failure goes to SoftPOSHelper.handleSdkFailure with a FallbackPaymentCallback,
 * which can then start a remote payment for the same payload.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class StartPaymentCallback(private val wrapper: SpanWrapper, private val callback: ResultCallback?, private val activity: FragmentActivity, private val payload: String) : Callback {
    /**
     * Runs directly on the SDK's calling thread, with no coroutine or Main switch, unlike success.
     */
    override fun failure(failure: Failure) =
        SoftPOSHelper.handleSdkFailure(activity, failure, FallbackPaymentCallback(payload, wrapper, callback))

    override fun success(info: Any?) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.succeedWithSdk(callback, info)
            }
        }
    }
}
