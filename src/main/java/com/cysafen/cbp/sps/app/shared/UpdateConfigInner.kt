/*
 * Issues the SoftPOS config update, wrapping the caller's callback in UpdateConfigCallback and
 * passing the span's id, with null as the middle argument.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class UpdateConfigInner(private val span: SpanWrapper, private val callback: ResultCallback) {
    operator fun invoke() {
        SoftPOS.updateConfig(
            UpdateConfigCallback(span, callback),
            null,
            span.spanId
        )
    }
}
