/*
 * Resets the SoftPOS SDK and reports the result to the caller's callback through the span wrapper.
 * If the first reset fails and the context is a FragmentActivity, SoftPOSHelper.handleSdkFailure
 * gets a chance to recover. If it reports success, the reset is tried once more; otherwise its
 * failure is passed on. Results from the callbacks go to Dispatchers.Main or
 * DataManager.runOnMainThread. Only a successful reset clears SoftPOSHelper's resetting flag.
 */
package com.cysafen.cbp.sps.app.shared

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun resetSdk(context: Context, spanWrapper: SpanWrapper, callback: ResultCallback) {
    try {
        // The span id passed as the last argument ties this SDK call to the caller's span.
        SoftPOS.reset(
            context,
            object : Callback {
                override fun success(info: Any?) {
                    // Either reset's success clears the resetting flag.
                    SoftPOSHelper.setResetting(false)

                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            spanWrapper.succeedWithSdk(callback, info)
                        }
                    }
                }

                override fun failure(failure: Failure) {
                    // Recovery is only tried with a FragmentActivity; any other context reports
                    // the first failure at once.
                    if (context is FragmentActivity) {
                        SoftPOSHelper.handleSdkFailure(context, failure, object : ResultCallback {
                            override fun success(info: Any?) {
                                // Retry the reset on the main thread
                                GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        SoftPOS.reset(
                                            context,
                                            object : Callback {
                                                // The retry's success clears the flag too, the same
                                                // as the first attempt.
                                                override fun success(info: Any?) {
                                                    SoftPOSHelper.setResetting(false)
                                                    DataManager.runOnMainThread { spanWrapper.succeedWithSdk(callback, info) }
                                                }

                                                // A failed retry is reported as is, with no further
                                                // attempt, and the resetting flag is left unchanged.
                                                override fun failure(failure: Failure) {
                                                    DataManager.runOnMainThread { spanWrapper.failWithSdkCallback(failure, callback) }
                                                }
                                            }
                                        )
                                    }
                                }
                            }

                            // The recovery step's own failure, not the first reset's failure, is
                            // what reaches the caller.
                            override fun failure(failure: Failure) {
                                GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        spanWrapper.failWithSdkCallback(failure, callback)
                                    }
                                }
                            }
                        })
                    } else {
                        GlobalScope.launch {
                            withContext(Dispatchers.Main) {
                                spanWrapper.failWithSdkCallback(failure, callback)
                            }
                        }
                    }
                }
            },
            spanWrapper.spanId
        )
    } catch (e: Exception) {
        // Only exceptions thrown out of SoftPOS.reset itself land here.
        Logger2.log("Failed reseting SoftPOS: $e")
        // This failure is reported on the caller's coroutine context, with no switch to the main
        // dispatcher.
        spanWrapper.failWithSdkCallback(
            Failure(
                Failure.Error.Unknown,
                "Failed reseting SDK: $e"
            ),
            callback
        )
    }
}
