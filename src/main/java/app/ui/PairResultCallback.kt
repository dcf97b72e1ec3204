/*
 * Adapts a callback: any accepted navigation result is ignored, and HistoryRepository runs an
 * UpdateLauncher that wraps the stored cache-item callback.
 */
package app.ui

import kotlin.Pair

class PairResultCallback(private val callback: ResultCallback<Pair<List<CacheItem>, List<CacheItem>>>) :
    ResultCallback<Pair<List<NavTarget>, Boolean>> {
    override fun accept(value: Pair<List<NavTarget>, Boolean>) {
        HistoryRepository.instance.runUpdate(UpdateLauncher(callback))
    }

    /**
     * Change events are deliberately dropped.
     */
    override fun handleEvent(changeEvent: ChangeEvent) {}
}
