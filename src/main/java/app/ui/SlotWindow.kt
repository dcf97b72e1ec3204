/*
 * Keeps two replaceable lists of SlotItem, picks one as active through index, and shows a growing
 * prefix of it. appendLists refills both lists, index selects pending (INDEX_FIXED) or extra (any
 * other value), and limit pages the active list.
 */
package app.ui

import java.io.Serializable

class SlotWindow : Serializable {
    private var limit = DEFAULT_LIMIT
    /**
     * Three default items built once; appendLists never changes them.
     */
    private val fixed: List<SlotItem> = Array(INITIAL_SIZE) { SlotItem() }.toList()
    private val pending = mutableListOf<SlotItem>()
    private val extra = mutableListOf<SlotItem>()
    private var index = INDEX_FIXED

    // Replaces the contents of both lists.
    fun appendLists(
        route: List<SlotItem>,
        walking: List<SlotItem>,
    ) {
        pending.clear()
        extra.clear()
        pending.addAll(route)
        extra.addAll(walking)
    }

    fun getActive(): List<SlotItem> = when (index) {
        INDEX_FIXED -> pending
        else -> extra
    }

    // True when both lists are empty.
    fun hasPending(): Boolean = pending.isEmpty() && extra.isEmpty()

    fun getFixed(): List<SlotItem> = fixed

    fun getIndex(): Int = index
    fun setIndex(index: Int) {
        this.index = index
    }

    // Grows the limit by one page, capped at the size of the active list.
    fun clampLimit() {
        // With limit 25 and 40 active items, limit becomes 40; with 10 items it becomes 10, below
        // its old value.
        limit = (limit + DEFAULT_LIMIT).coerceAtMost(getActive().size)
    }

    fun getLimited(): List<SlotItem> = getActive().take(limit)

    fun setLimit(value: Int) {
        limit = value
    }
    fun getLimit(): Int = limit
    fun hasMore(): Boolean = limit < getActive().size

    companion object {
        const val INDEX_FIXED = 0
        private const val INITIAL_SIZE = 3
        private const val DEFAULT_LIMIT = 25
    }

}
