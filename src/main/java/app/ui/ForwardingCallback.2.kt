/*
 * Adapts the SDK Callback so each failure or success is passed to the SessionTracker along with
 * the stored ResultCallback3.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ForwardingCallback(
    private val session: SessionTracker,
    private val callback: ResultCallback3
) : Callback {
    override fun failure(failure: Failure) {
        session.notifyListener(failure, callback)
    }

    override fun success(info: Any?) {
        session.invoke(callback, info)
    }
}
