/*
 * Suspend helper that reports a success and its info to the callback through the span.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun prepareReaderSuccess(span: SpanWrapper, callback: ResultCallback, info: Any?) {
    span.succeedWithSdk(callback, info)
}
