@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ResultCallback4(
    private val sessionTracker: SessionTracker,
    private val listener: ResultCallback3,
    private val activity: FragmentActivity
) : Callback {

    override fun failure(failure: Failure) {
        sessionTracker.notifyListener(failure, listener)
    }

    override fun success(result: Any?) {
        Navigator.instance.navigate(
            activity,
            sessionTracker.wrapListener(listener),
            sessionTracker.getSessionKey()
        )
    }
}

// Coroutine body that reports the failure to the listener; SuspendLambda is internal to the standard library.
