package ui

/**
 * A screen that shows detail screens beside its own content (tablet master-detail), such as the tips
 * settings; the details it shows are [MasterAware].
 */
interface Master {
    fun showDetail(detail: MasterAware)

    fun pushDetail(detail: MasterAware)

    fun hideDetail()

    fun resetToFirstDetail()

    fun goBack()

    /** True when [detail] is the first detail shown, so there is nothing to go back to from it. */
    fun isShowing(detail: MasterAware): Boolean
}

/** A screen that can be shown as a detail of a [Master]. */
interface MasterAware {
    fun setMaster(master: Master)
}
