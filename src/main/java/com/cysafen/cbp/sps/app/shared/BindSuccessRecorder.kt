/*
 * Reports a successful bind by passing the bound value and the result callback to
 * wrapper.succeedWithSdk on the main thread, in a coroutine launched in GlobalScope so invoke
 * returns without waiting.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class BindSuccessRecorder(private val wrapper: SpanWrapper, private val callback: ResultCallback) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.succeedWithSdk(callback, value)
            }
        }
    }
}
