package ui

import com.cysafen.cbp.sps.app.shared.ReceiptInfo

/**
 * The receipts of the CSV export screen, grouped by day (tab 0) or by month (tab 1), and the groups
 * selected for the export.
 */
object ReceiptHistoryStore {
    private var days: List<ReceiptInfo> = emptyList()
    private var months: List<ReceiptInfo> = emptyList()
    private var loaded = false

    /** The selected tab: 0 days, 1 months. */
    var filterIndex = 0

    val selectedReceipts = linkedSetOf<ReceiptInfo>()

    /** The day groups, which the day filters select from. */
    val receiptInfos: List<ReceiptInfo?>
        get() = days

    /** The rows of the selected tab; loading placeholders until the receipts are grouped. */
    val receipts: List<ReceiptInfo?>
        get() = if (!loaded) List(3) { ReceiptInfo() } else if (filterIndex == 0) days else months

    fun initialize() {
        days = emptyList()
        months = emptyList()
        loaded = false
        filterIndex = 0
        selectedReceipts.clear()
    }

    fun isLoading() = !loaded

    /** Stores the groups: by label (months) first, by date (days) second. */
    fun setReceiptInfos(infos: Pair<List<ReceiptInfo>, List<ReceiptInfo>>?) {
        months = infos?.first.orEmpty()
        days = infos?.second.orEmpty()
        loaded = infos != null
    }

    fun isSelected(info: ReceiptInfo) = info in selectedReceipts

    fun toggleSelection(info: ReceiptInfo, onChange: () -> Unit) {
        if (!selectedReceipts.remove(info)) selectedReceipts.add(info)
        onChange()
    }

    fun selectInfo(info: ReceiptInfo, onChange: () -> Unit) {
        selectedReceipts.add(info)
        onChange()
    }

    fun clearSelection() {
        selectedReceipts.clear()
    }
}
