/*
 * Groups a list of receipts with a date and a title, and answers range, count, label and total
 * questions about them. bounds turns the date into a local day or month span, and utc writes each
 * end as a UTC string for toDateRequest. The Category enum selects all receipts, those with a tip,
 * or pre-authorizations. Counts, plural labels and totals all go through that filter. The loading
 * flag is set from the constructor and changed afterwards only through setLoading.
 */
package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ReceiptDateRequest
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ReceiptInfo(
    val date: Date? = null,
    val title: String = "LOADING",
    val receipts: List<Receipt> = emptyList(),
    val isMonth: Boolean? = null,
) {
    /**
     * Starts true exactly when no date was given.
     */
    private var loading = date == null

    /**
     * The first and last second of the day (or of the month, with isMonth) of [date] on the device's
     * clock; null without a date or without isMonth.
     */
    private fun bounds(): Pair<Date, Date>? {
        val day = date ?: return null
        val isMonth = isMonth ?: return null
        val calendar = Calendar.getInstance().apply {
            time = day
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // With isMonth the start moves to the first of the month, so 16 May becomes 1 May
            // 00:00:00.
            if (isMonth) set(Calendar.DAY_OF_MONTH, 1)
        }
        val start = calendar.time
        // Adding one unit and then removing one second gives the last second of the span: 16 May
        // 00:00:00 becomes 17 May 00:00:00, then 16 May 23:59:59.
        calendar.add(if (isMonth) Calendar.MONTH else Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.SECOND, -1)
        return start to calendar.time
    }

    /** [instant] in UTC, as the backend reads it ("2024-05-16T22:00:00Z"). */
    private fun utc(instant: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(instant)

    // Without a date or isMonth no range can be built, so both bounds come back empty. A month ends
    // on its own last day (30 April, 28 or 29 February).
    private fun endTimestamp(): String = bounds()?.let { utc(it.second) }.orEmpty()

    private fun startTimestamp(): String = bounds()?.let { utc(it.first) }.orEmpty()

    /**
     * Both fields are empty strings when date or isMonth is null.
     */
    fun toDateRequest() = ReceiptDateRequest(
        startTimestamp(),
        endTimestamp(),
    )

    fun isLoading() = loading

    fun setLoading(l: Boolean) {
        loading = l
    }

    /**
     * Only TIPS can report pre-authorizations, and only when at least one receipt is one.
     */
    fun hasPreAuto(category: Category) = when (category) {
        Category.TIPS -> countReceipts(Category.PRE_AUTO) > 0
        else -> false
    }

    /**
     * Within the category's subset, only receipts that are completed and not refunded, voided,
     * disputed or cancelled are summed.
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
                        // The TIPS filter keeps only receipts whose tipAmount is non-null, so the
                        // !! holds here. Tips go through DataManager.toMajorUnits, while amount()
                        // is summed as it is.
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

        /**
         * GLOBAL returns the given list itself, without copying or filtering it.
         */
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
