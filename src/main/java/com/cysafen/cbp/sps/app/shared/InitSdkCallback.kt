/*
 * Reports the outcome of a SoftPOS SDK initialization to a result callback through a tracing span
 * wrapper. Success is forwarded on the main thread. A failure goes to SoftPOSHelper first, and if
 * the helper succeeds, initialization is retried once with the user's credentials; that attempt's
 * outcome reaches the same wrapper and callback.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class InitSdkCallback(private val wrapper: SpanWrapper,
                      private val resultCallback: ResultCallback,
                      private val activity: FragmentActivity,
                      private val user: User,
                      private val code: Int,
                      private val appName: String) : Callback {

    /**
     * The helper gets the activity and the failure, and its verdict, delivered to the nested
     * callback, decides between giving up and retrying.
     */
    override fun failure(failure: Failure) {
        SoftPOSHelper.handleSdkFailure(activity, failure, object :
            ResultCallback {
            override fun failure(failure: Failure) {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        wrapper.failWithSdkCallback(failure, resultCallback)
                    }
                }

            }

            override fun success(info: Any?){
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        // The retry reuses the user id and token, code, app name and the wrapper's
                        // span id.
                        SoftPOS.initializeSDK(user.id, user.token, code, appName,
                            object :
                                Callback {
                                // This plain Callback does not send failures back to the helper,
                                // so a second failure is final.
                                override fun failure(failure: Failure) {
                                    DataManager.runOnMainThread { wrapper.failWithSdkCallback(failure, resultCallback) }
                                }

                                override fun success(info: Any?) {
                                    DataManager.runOnMainThread { wrapper.succeedWithSdk(resultCallback, info) }
                                }

                            }, wrapper.spanId
                        )
                    }
                }

            }
        })
    }

    /**
     * The result is handed over on the main dispatcher, so resultCallback runs on the UI thread.
     */
    override fun success(info: Any?) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.succeedWithSdk(resultCallback, info)
            }
        }
    }
}
