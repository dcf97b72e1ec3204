/*
 * Issues the SoftPOS terminate-reader request, wrapping the caller's callback in
 * TerminateReaderCallback and passing the span's id alongside it.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class TerminateReaderInner(private val span: SpanWrapper, private val callback: ResultCallback) {
    operator fun invoke() {
        SoftPOS.terminateReader(
            TerminateReaderCallback(span, callback),
            span.spanId,
        )
    }
}
