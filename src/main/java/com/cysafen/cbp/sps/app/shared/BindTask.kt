/*
 * Starts the first bind for a span via helper.bindSdk; success is recorded on the span, and a
 * failure goes to BindFailureHandler, which may lead to one further bind.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class BindTask(
    private val helper: SoftPOSHelper,
    private val activity: FragmentActivity,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) {
    fun run() {
        helper.bindSdk(
            activity,
            wrapper.spanId,
            BindSuccessRecorder(wrapper, callback),
            BindFailureHandler(activity, wrapper, callback)
        )
    }
}
