/*
 * Switches to the main dispatcher, then reports an SDK success and its info through
 * succeedWithSdkNow.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * The caller suspends until the wrapper has been notified.
 */
internal suspend fun succeedWithSdkOnMain(
    wrapper: SpanWrapper,
    callback: ResultCallback,
    info: Any?
) = withContext(Dispatchers.Main) {
    succeedWithSdkNow(wrapper, callback, info)
}
