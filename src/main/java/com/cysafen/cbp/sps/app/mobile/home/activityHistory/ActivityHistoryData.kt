/*
 * Holds the daily and monthly history lists behind a two-tab view that shows items a page at a
 * time. selectedTab picks the list, visibleCount caps how many items are shown, and loadMore
 * raises that cap by 25.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import java.io.Serializable

class ActivityHistoryData : Serializable {
    /**
     * These three empty placeholder items are fixed and are never replaced by setItems.
     */
    private val skeletonItems: List<ActivityHistoryItem> = Array(3) { ActivityHistoryItem() }.toList()
    private val dailyItems: MutableList<ActivityHistoryItem> = mutableListOf()
    private val monthlyItems: MutableList<ActivityHistoryItem> = mutableListOf()

    // Number of items shown per page
    var visibleCount: Int = 25
    var selectedTab: Int = 0

    fun hasMore(): Boolean {
        return visibleCount < getSelectedItems().size
    }

    fun loadMore() {
        // The result is capped at the list size. For example, 25 with 40 items gives 40, after
        // which hasMore returns false.
        visibleCount = (visibleCount + 25).coerceAtMost(getSelectedItems().size)
    }

    fun setItems(newDaily: List<ActivityHistoryItem>, newMonthly: List<ActivityHistoryItem>) {
        dailyItems.clear()
        monthlyItems.clear()
        dailyItems.addAll(newDaily)
        monthlyItems.addAll(newMonthly)
    }

    fun isEmpty(): Boolean = dailyItems.isEmpty() && monthlyItems.isEmpty()

    /**
     * Any value other than 0 selects the monthly list.
     */
    fun getSelectedItems(): List<ActivityHistoryItem> = if (selectedTab == 0) dailyItems else monthlyItems

    fun getVisibleItems(): List<ActivityHistoryItem> {
        return getSelectedItems().take(visibleCount)
    }

    fun getSkeletonItems(): List<ActivityHistoryItem> = skeletonItems
}
