/*
 * Adapts the SDK Callback interface so each SDK outcome is handed to the tracker with the stored
 * result callback.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class DelegatingCallback(
    private val tracker: SessionTracker,
    private val resultCallback: ResultCallback3
) : Callback {
    override fun failure(failure: Failure) = tracker.notifyListener(failure, resultCallback)
    /**
     * Success info may be null and is passed on unchanged.
     */
    override fun success(info: Any?) = tracker.invoke(resultCallback, info)
}
