package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ReceiptDateRequest
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Date

class ReceiptInfo(
    val date: Date? = null,
    val title: String = "LOADING",
    val receipts: List<Receipt> = emptyList(),
    val isMonth: Boolean? = null,
) {
    /**
     * A ReceiptInfo built without a date is a placeholder and starts in the loading state.
     */
    private var loading = date == null

    private fun formatDate(): String = date?.formatIsoDateTime().orEmpty()

    private fun endTimestamp(): String = buildString {
        val timestamp = formatDate()
        // Without isMonth no range can be built, so both bounds come back empty.
        val isMonth = isMonth ?: return ""

        append(
            when (isMonth) {
                // For an ISO value such as "2024-05-17T...", take(8) keeps "2024-05-" and gives
                // "2024-05-31T23:59:59Z" for a month; take(11) keeps "2024-05-17T" for a single
                // day.
                true -> "${timestamp.take(8)}31T23:59:59Z"
                else -> "${timestamp.take(11)}23:59:59Z"
            }
        )
    }

    private fun startTimestamp(): String = buildString {
        val timestamp = formatDate()
        val isMonth = isMonth ?: return ""

        append(
            when (isMonth) {
                // Uses the same prefixes as endTimestamp, giving "2024-05-01T00:00:00Z" for a
                // month or "2024-05-17T00:00:00Z" for a day.
                true -> "${timestamp.take(8)}01T00:00:00Z"
                else -> "${timestamp.take(11)}00:00:00Z"
            }
        )
    }

    fun toDateRequest() = ReceiptDateRequest(
        startTimestamp(),
        endTimestamp(),
    )

    fun isLoading() = loading

    fun setLoading(l: Boolean) {
        loading = l
    }

    /**
     * Only the TIPS category reports pre-authorizations; every other category returns false.
     */
    fun hasPreAuto(category: Category) = when (category) {
        Category.TIPS -> countReceipts(Category.PRE_AUTO) > 0
        else -> false
    }

    /**
     * The total counts only completed receipts that are not refunded, voided, disputed or
     * cancelled, while countReceipts counts every receipt in the category.
     */
    fun formatTotal(category: Category): String =
        category
            .filterFor(receipts)
            .filter { receipt ->
                receipt.isCompleted() && !receipt.isRefunded()
                        && !receipt.isVoided() && !receipt.isDisputed() && !receipt.isCancelled()
            }
            .let { filteredReceipts ->
                DataManager.toPlainAmountFormat(
                    when (category) {
                        Category.GLOBAL, Category.PRE_AUTO -> filteredReceipts.sumOf { receipt ->
                            receipt.amount()
                        }
                        // The !! holds because TIPS filtering keeps only receipts with a non-null
                        // tip. Tips are converted to major units, while amount() is summed as
                        // returned.
                        Category.TIPS -> filteredReceipts.sumOf { receipt ->
                            DataManager.toMajorUnits(receipt.tipAmount()!!)
                        }
                    }
                )
            }

    fun countReceipts(category: Category): Int {
        return category.countIn(receipts)
    }

    fun categoryLabel(context: Context?, category: Category): String {
        return category.label(context, countReceipts(category))
    }

    enum class Category {
        GLOBAL,
        TIPS,
        PRE_AUTO,
        ;

        fun label(context: Context?, count: Int): String {
            val pluralsRes = when (this) {
                GLOBAL -> R.plurals.activityHistory_item_transaction
                TIPS -> R.plurals.activityHistory_item_tips
                PRE_AUTO -> R.plurals.activityHistory_item_pre_auto
            }
            return context.quantityString(count, pluralsRes)
        }

        fun countIn(receipts: List<Receipt>): Int {
            return filterFor(receipts).size
        }

        fun filterFor(receipts: List<Receipt>) = when (this) {
            GLOBAL -> receipts
            TIPS -> receipts.filter { it.tipAmount() != null }
            PRE_AUTO -> receipts.filter { it.isPreAuthorization() }
        }

        // Falls back to a fixed label when no context is available
        private fun Context?.quantityString(
            count: Int,
            id: Int,
        ): String = this?.resources?.getQuantityString(id, count)
            ?: "transactions"
    }
}
