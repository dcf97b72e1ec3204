/*
 * Delivers an SDK Failure to the caller's callback on the Main dispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switching to Main runs callback.failure on the Android main thread, whatever context the caller
 * uses.
 */
suspend fun softPOSHelperStartReadingCardFailure1Failure1(softPOSCallback: Callback, failure: Failure)
    = withContext(Dispatchers.Main) { softPOSCallback.failure(failure) }
