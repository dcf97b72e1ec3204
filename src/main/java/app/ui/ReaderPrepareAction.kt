/*
 * Starts reader preparation through the SoftPOS SDK with an item's code and value, wrapping the
 * tracker, callback and activity in an adapter that receives results.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.SoftPOS
import kotlinx.coroutines.CoroutineScope

class ReaderPrepareAction(
    private val item: Item,
    private val tracker: SessionTracker,
    private val callback: ResultCallback3,
    private val activity: FragmentActivity
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // The session key is read from the tracker at call time.
        SoftPOS.prepareReader(item.itemCode(), item.itemValue(),
            ReaderCallbackAdapter(tracker, callback, activity, item), tracker.getSessionKey())
    }
}
