/*
 * Builds a SoftPosCallback from the session tracker, result listener and activity, then starts the
 * SoftPOS bind with that callback and the session's key.
 */
package app.ui

import androidx.fragment.app.FragmentActivity

import com.cysafen.cbp.sps.sdk.SoftPOS

import kotlinx.coroutines.CoroutineScope

/**
 * Responsabilité unique : initier le bind SoftPOS avec le callback correspondant.
 */
class SoftPosBindAction(
    private val activity: FragmentActivity,
    private val session: SessionTracker,
    private val listener: ResultCallback3
) {
    suspend fun launchBind(scope: CoroutineScope) {
        val callback = SoftPosCallback(
            tracker = session,
            listener = listener,
            activity = activity
        )
        
        // The key is read at launch time, so each bind uses whatever key the session holds when it
        // starts.
        val sessionKey = session.getSessionKey()
        SoftPOS.bind(activity, callback, sessionKey)
    }
}
