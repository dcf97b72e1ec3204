/*
 * Handles the outcome of the bind step that comes before SDK initialization, where a non-null
 * Failure means binding failed and null means initialization can go ahead. It is passed as onBound
 * and keeps every input that initializeSDK needs later.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class InitSdkFailureHandler(
    private val user: User,
    private val mode: Int,
    private val sdkKey: String,
    private val span: SpanWrapper,
    private val callback: ResultCallback,
    private val activity: FragmentActivity
) : (Failure?) -> Unit {

    override fun invoke(error: Failure?) {
        if (error != null) {
            // The failure is reported on the main dispatcher, so the caller's callback runs on the
            // main thread whatever thread invoke was called from.
            GlobalScope.launch(Dispatchers.Main) {
                span.failWithSdkCallback(error, callback)
            }
        } else {
            val initSdkResult = InitSdkCallback(span, callback, activity, user, mode, sdkKey)
            // The span id is passed along so the SDK's work is tied to the same trace.
            SoftPOS.initializeSDK(user.id, user.token, mode, sdkKey, initSdkResult, span.spanId)
        }
    }
}
