package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callback that hands a received index to [DataManager] as a sync task.
 *
 * @property callback    Receives the loaded routes.
 * @property dataRequest The record passed on to the sync task.
 * @property pageRequest The host passed on to the sync task.
 */
class PageLoadTask(
    private val callback: ResultCallback<Pair<List<NavRoute>, Boolean>>,
    private val dataRequest: DataManager.SyncRecord,
    private val pageRequest: HostActivity
) : ResultCallback<Int> {

    override fun onResult(value: Int) {
        applyPageIndex(value)
    }

    /** Enqueues a sync task for the given index in [DataManager]. */
    fun applyPageIndex(index: Int) {
        DataManager.enqueue(SyncLambda(dataRequest, index, pageRequest, callback))
    }

    /** Handles the event in a coroutine on [GlobalScope]. */
    override fun startLoad(event: UiEvent) {
        GlobalScope.launch { ItemLoadOnMainLambda(callback, event).runInScope(this) }
    }
}
