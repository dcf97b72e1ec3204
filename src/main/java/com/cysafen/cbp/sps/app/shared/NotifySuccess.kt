/*
 * Reports a successful SDK result through the span wrapper on the main dispatcher, suspending the
 * caller until that report finishes.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun notifySuccess(wrapper: SpanWrapper, callback: ResultCallback, info: Any?) {
    withContext(Dispatchers.Main) {
        wrapper.succeedWithSdk(callback, info)
    }
}
