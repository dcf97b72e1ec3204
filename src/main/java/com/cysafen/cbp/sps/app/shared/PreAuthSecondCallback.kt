package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/* --- Shared failure handler ---------------------------------------------- */

// preAuthFailureOnMain — hands the SDK failure to the span wrapper on the
// main dispatcher.
// @param wrapper trace span wrapper.
// @param failure SDK Failure.
// @param callback result receiver.
internal suspend fun preAuthFailureOnMain(wrapper: SpanWrapper, failure: Failure, callback: ResultCallback) =
    withContext(Dispatchers.Main) { wrapper.failWithSdkCallback(failure, callback) }

/* --- Shared success handler ---------------------------------------------- */

// preAuthSuccessOnMain — casts the payload to TransactionOutcome and hands it
// to the span wrapper on the main dispatcher.
// @param wrapper trace span wrapper.
// @param callback result receiver.
// @param info SDK success payload (TransactionOutcome).
internal suspend fun preAuthSuccessOnMain(wrapper: SpanWrapper, callback: ResultCallback, info: Any?) =
    withContext(Dispatchers.Main) { wrapper.succeedWithSdk(callback, info as TransactionOutcome) }
