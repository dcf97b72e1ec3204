/*
 * Adapts the SDK Callback to ResultCallback3, passing each success and failure straight to the
 * wrapped callback.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class DelegatingCallback2(private val callback: ResultCallback3) : Callback {

    override fun failure(failure: Failure) {
        callback.onFailure(failure)
    }

    override fun success(info: Any?) {
        callback.onSuccess(info)
    }


}
