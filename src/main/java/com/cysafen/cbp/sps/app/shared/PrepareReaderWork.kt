/*
 * Asks the SoftPOS SDK to prepare the reader for the given user, tagging the call with the span's
 * id. A success is passed to prepareReaderSuccess on the main thread. A failure goes to
 * SoftPOSHelper.handleSdkFailure together with a PrepareReaderFailureCallback built from the same
 * user, span and callback.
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

class PrepareReaderWork(
    private val user: User,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback,
    private val activity: FragmentActivity
) {

    /**
     * The SDK call is issued off the main thread, and run resumes once prepareReader returns,
     * which need not be when the callback fires.
     */
    suspend fun run() = withContext(Dispatchers.Default) {
        SoftPOS.prepareReader(user.id, user.token, object : Callback {
            override fun success(info: Any?) {
                // The result is handed back on the main thread
                GlobalScope.launch {
                    // Because this is launched in GlobalScope, cancelling the coroutine that
                    // called run does not stop this delivery.
                    withContext(Dispatchers.Main) {
                        prepareReaderSuccess(wrapper, callback, info)
                    }
                }
            }

            override fun failure(failure: Failure) {
                SoftPOSHelper.handleSdkFailure(activity, failure, PrepareReaderFailureCallback(user, wrapper, callback))
            }

        }, wrapper.spanId)
    }
}
