/*
 * Runs onResumeSdk on the Default dispatcher, moving the SoftPOS.onResume call off the calling
 * thread; the caller suspends only until onResumeSdk returns, and results arrive through the
 * callback.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal suspend fun onResumeWithRetryCoroutine(
    span: SpanWrapper,
    callback: ResultCallback,
    retryCount: Int,
    activity: FragmentActivity,
    sdkKey: String
) {
    withContext(Dispatchers.Default) {
        onResumeSdk(span, callback, retryCount, activity, sdkKey)
    }
}
