/*
 * Holds a fixed three-item list, two replaceable lists of CacheItem, an enabled flag and an index;
 * the index picks which replaceable list getPendingList returns, and replaceContents refills those
 * lists.
 */
package app.ui

internal class SlotGroup {
    /**
     * Fixed at three items and never reassigned, unlike the two ArrayLists below.
     */
    private val firstList = listOf(CacheItem(), CacheItem(), CacheItem())
    private val secondList = ArrayList<CacheItem>()
    private val thirdList = ArrayList<CacheItem>()
    private var enabled = false
    private var index = 0

    fun getFirstList(): List<CacheItem> = firstList

    fun isEnabled(): Boolean = enabled

    fun setIndex(i: Int) {
        index = i
    }

    fun getIndex(): Int = index

    fun getPendingList(): List<CacheItem> =
        if (index == 0) {
            secondList
        } else {
            thirdList
        }

    fun getSecondList(): List<CacheItem> = secondList

    fun getThirdList(): List<CacheItem> = thirdList

    fun setEnabled(b: Boolean) {
        enabled = b
    }

    // True only when both the second and the third list are empty.
    fun hasItems(): Boolean = secondList.isEmpty() && thirdList.isEmpty()

    // Null or empty arguments leave the matching list untouched.
    fun replaceContents(
        replacedPendingItems: List<CacheItem>?,
        replacedPendingFolders: List<CacheItem>?,
    ) {
        if (!replacedPendingItems.isNullOrEmpty()) {
            // Clearing first makes this a full replacement rather than an append.
            secondList.clear()
            secondList.addAll(replacedPendingItems)
        }
        if (!replacedPendingFolders.isNullOrEmpty()) {
            thirdList.clear()
            thirdList.addAll(replacedPendingFolders)
        }
    }
}
