package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class RemotePaymentRetryCallback(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) : Callback {

    override fun failure(failure: Failure) {
        // Returns at once; the coroutine belongs to no lifecycle scope, so nothing here cancels
        // it.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.failWithSdkCallback(failure, callback)
            }
        }
    }

    override fun success(info: Any?) {
        GlobalScope.launch {
            // Success, like failure, reaches the callback on Main; a null info is passed through
            // as is.
            withContext(Dispatchers.Main) {
                wrapper.succeedWithSdk(callback, info)
            }
        }
    }
}
