package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * Callback instance to invoke success and failure callback methods after handling it here.
 */
class ForwardingCallback3(private val callback: ResultCallback3) : Callback {

    override fun success(info: Any?) {
        Navigator.instance.setBusy(true)
        callback.onSuccess(info)
    }

    override fun failure(failure: Failure) {
        callback.onFailure(failure)
    }

}
