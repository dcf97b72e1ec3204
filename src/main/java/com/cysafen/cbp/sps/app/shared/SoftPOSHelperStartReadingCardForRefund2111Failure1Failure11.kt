/*
 * Reports an SDK Failure through the span's failWithSdkCallback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * softPOSCallback may be null; it is passed on as given, with no check here.
 */
suspend fun softPOSHelperStartReadingCardForRefund2111Failure1Failure11(span: SpanWrapper, failure: Failure, softPOSCallback: ResultCallback?)
    = span.failWithSdkCallback(failure, softPOSCallback)
