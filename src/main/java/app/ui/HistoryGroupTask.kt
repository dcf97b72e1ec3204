/*
 * Groups the hidden session routes by label and by category, stores each grouping as sorted cache
 * entries in HistoryRepository, and then calls onComplete. Calling the task as a function runs
 * buildHistory, so the callback fires only after both stores finish.
 */
package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import java.util.Date
import java.util.HashMap

internal class HistoryGroupTask(
    private val repository: HistoryRepository,
    private val onComplete: () -> Unit
) : () -> Unit {

    override fun invoke() {
        buildHistory()
    }

    fun buildHistory() {
        // Keep hidden routes that are either unpinned or have a non-zero score
        val items = DataManager.getInstance().getSession().getHistory().getRoutes()
            .filter { !it.isVisible() && (!it.isPinned() || it.getScore() != 0.0) }

        val labelMap = HashMap<String, Pair<Date, MutableList<NavRoute>>>()
        val categoryMap = HashMap<String, Pair<Date, MutableList<NavRoute>>>()

        for (item in items) {
            // putIfAbsent keeps the first route's timestamp for each key, so a group's date comes
            // from its earliest position in the filtered list.
            labelMap.putIfAbsent(item.getLabel(), item.getTimestamp() to mutableListOf())
            categoryMap.putIfAbsent(item.getCategory(), item.getTimestamp() to mutableListOf())
            labelMap[item.getLabel()]?.second?.add(item)
            categoryMap[item.getCategory()]?.second?.add(item)
        }

        // Label groups sort by DateComparator and category groups by ReversedDateComparator, and
        // the route order inside the groups is reversed between the two.
        HistoryRepository.storeLabelEntries(
            labelMap.map { (label, pair) ->
                CacheItem(pair.first, FragmentUtils.formatKey(label), pair.second.sortedWith(ReversedLabelComparator()))
            }.sortedWith(DateComparator())
        )

        HistoryRepository.storeCategoryEntries(
            categoryMap.map { (category, pair) ->
                CacheItem(pair.first, FragmentUtils.formatKey(category), pair.second.sortedWith(LabelComparator()))
            }.sortedWith(ReversedDateComparator())
        )

        onComplete()
    }
}
