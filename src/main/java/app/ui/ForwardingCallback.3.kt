package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

// Forwards the SDK callback results, together with the target, to the tracker.
class ForwardingCallback internal constructor(
    internal val tracker: SessionTracker,
    internal val callbackTarget: ResultCallback3
) : Callback {

    /**
     * The info is forwarded unchanged, including null.
     */
    override fun success(info: Any?) {
        tracker.onSuccess(callbackTarget, info)
    }

    /**
     * Argument order differs here: the failure comes first, while onSuccess takes the target
     * first.
     */
    override fun failure(failure: Failure) {
        tracker.onFailure(failure, callbackTarget)
    }
}
