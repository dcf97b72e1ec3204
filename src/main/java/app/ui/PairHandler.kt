/*
 * Puts an async pair of CacheItem lists into the processor's slot group, re-enables the group,
 * then refreshes items; events are ignored.
 */
package app.ui

class PairHandler(
    private val processor: ItemProcessor
) : ResultCallback<Pair<List<CacheItem>, List<CacheItem>>> {

    override fun onResult(result: Pair<List<CacheItem>, List<CacheItem>>?) {
        // Results that arrive while the processor is not visible are dropped, and slotGroup stays
        // untouched.
        if (!processor.isVisible) return
        processor.slotGroup.isEnabled = true
        // A null result sends null for both halves to replaceContents.
        val top = result?.first
        val bottom = result?.second
        processor.slotGroup.replaceContents(top, bottom)
        processor.refreshItems()
    }

    override fun onEvent(event: UiEvent) = Unit
}
