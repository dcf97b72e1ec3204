package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class SoftPOSHelperCancelRemotePayment1 constructor(
    private val resultCallback: ResultCallback
) : Callback {
    /**
     * Emitted when cancelling the remote payment fails; forwarded on the main thread.
     */
    override fun failure(failure: Failure) {
        // GlobalScope keeps delivery independent of any caller's lifecycle. withContext(Main)
        // hands the result over on the main thread, whichever thread the SDK calls back on.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                resultCallback.failure(failure)
            }
        }
    }

    /**
     * Emitted when the remote payment has been successfully cancelled; forwarded on the main thread.
     */
    override fun success(info: Any?) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                resultCallback.success(info)
            }
        }
    }
}
