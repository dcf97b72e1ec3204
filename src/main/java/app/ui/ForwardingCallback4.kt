package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

// Forwards SDK results for the given handler to the session tracker.
class ForwardingCallback4 internal constructor(private val router: SessionTracker, private val target: ResultHandler) : Callback {
    override fun failure(failure: Failure) { router.notifyListener(failure, target) }
    override fun success(info: Any?) { router.invoke(target, info) }
}
