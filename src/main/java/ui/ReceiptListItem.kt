package ui

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryAdapter
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.FilterType
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import java.util.Locale

// The rows of the receipt history list and what builds them.

/**
 * One row of the receipt history: a receipt ([row] holds its texts), a day header ([isCard]), a
 * notice, the load-more action, a tips summary or a loading placeholder ([isSkeleton]).
 */
data class ReceiptListItem(
    val receipt: Receipt? = null,
    val row: ReceiptRow? = null,
    val tips: TipsItem? = null,
    val action: (() -> Unit)? = null,
    val actionLabel: String? = null,
    val isCard: Boolean = false,
    val notice: String? = null,
    val status: String? = null,
    val isSkeleton: Boolean = false,
)

/** The texts and colours of a receipt row. */
data class ReceiptRow(
    val userName: String?,
    val id: String,
    val date: String,
    val type: String?,
    val typeFallback: String,
    val typeBackground: Int,
    val typeColor: Int,
    val typeTint: ColorStateList?,
    val preAuth: String?,
    val reference: String?,
    val amount: String,
    val amountColor: Int,
    val strikeThrough: Boolean,
    val schemeIcon: Int?,
    val schemeTint: ColorStateList?,
    val schemeError: Boolean,
)

/** Tips of a period, shared between users. */
data class TipsItem(val details: TipsDetails?)

data class TipsDetails(val title: String?, val users: List<TipUser>?)

/** A user's share of the tips, in minor units. */
data class TipUser(val name: String?, val amount: Long, val color: ColorStateList? = null)

/** The filters of the list: a day, a search text, a receipt type. */
class ListState(
    var date: DateFilter? = null,
    var search: String? = null,
    var type: FilterType? = null,
) {
    /** Number of receipts that the filters let through. */
    var resultCount = 0
        private set

    fun setResults(results: List<Receipt>) {
        resultCount = results.size
    }
}

data class DateFilter(val dateKey: String)

/** What the list shows around its rows. */
data class ReceiptListViewState(
    val isEmpty: Boolean,
    val showLoadMore: Boolean,
    val showEndReceipt: Boolean,
    val showSkeleton: Boolean,
    val endReceiptText: String,
    val backgroundText: String,
    val noResultText: String,
    val noResultDescriptionText: String,
)

object ReceiptHistoryItems {
    /** Runs when the load-more row is tapped; set by the history screen. */
    var onLoadMore: (() -> Unit)? = null

    /** The rows for [receipts] (newest first): a header before each day, then the list's end row. */
    fun buildItems(receipts: List<Receipt>, activity: Activity): List<ReceiptListItem> {
        val state = ReceiptHistoryData.buildViewState(activity)
        if (state.showSkeleton) return ReceiptHistoryData.createSkeletonItems()
        val items = mutableListOf<ReceiptListItem>()
        var day: String? = null
        receipts.forEach { receipt ->
            val receiptDay = receipt.date.take(10)
            if (receiptDay != day) {
                day = receiptDay
                items.add(ReceiptListItem(isCard = true, notice = receiptDay))
            }
            items.add(ReceiptListItem(receipt = receipt, row = rowOf(receipt, activity)))
        }
        when {
            state.isEmpty -> items.add(ReceiptListItem(notice = "${state.noResultText}\n${state.noResultDescriptionText}"))
            state.showLoadMore -> items.add(
                ReceiptListItem(action = { onLoadMore?.invoke() }, actionLabel = activity.getString(R.string.receiptHistory_loadMore))
            )
            state.showEndReceipt -> items.add(ReceiptListItem(notice = state.endReceiptText))
        }
        return items
    }

    private fun rowOf(receipt: Receipt, activity: Activity): ReceiptRow {
        val declined = !receipt.isCompleted()
        val (typeRes, colorRes) = when {
            receipt.isPreAuthorization() -> R.string.preAuthorizationSmall to R.color.pre_authorization_text_color
            receipt.isRefund() -> R.string.global_refund to R.color.items_refund_bubble_foreground
            receipt.isCancellation() -> R.string.global_cancellation to R.color.items_error_bubble_foreground
            declined -> R.string.filterDeclined to R.color.items_error_bubble_foreground
            else -> R.string.global_payment to R.color.items_success_bubble_foreground
        }
        val color = ContextCompat.getColor(activity, colorRes)
        val amount = DataManager.formatAmountInCurrency(receipt.amount, receipt.currency)
        return ReceiptRow(
            userName = receipt.userName,
            id = "#${receipt.id}",
            date = receipt.date.replace('T', ' ').take(16),
            type = null,
            typeFallback = activity.getString(typeRes),
            typeBackground = R.drawable.shape_rounded_rect,
            typeColor = color,
            typeTint = null,
            preAuth = null,
            reference = receipt.externalReference,
            amount = if (receipt.isRefund() || receipt.isCancellation()) "- $amount" else amount,
            amountColor = if (declined) color else ContextCompat.getColor(activity, R.color.receipt_primary),
            strikeThrough = declined || receipt.isCancelled(),
            schemeIcon = schemeIcon(receipt.scheme),
            schemeTint = null,
            schemeError = declined,
        )
    }

    private fun schemeIcon(scheme: String?): Int? = when (scheme?.lowercase(Locale.ROOT)) {
        null, "" -> null
        "visa" -> R.drawable.ic_logo_visa
        "amex", "american express" -> R.drawable.ic_logo_amex
        "cb" -> R.drawable.ic_logo_cb
        "discover" -> R.drawable.ic_logo_discover
        else -> R.drawable.ic_logo_mastercard
    }
}

/** A day header of the list. */
class ReceiptHistoryCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder(inflater.inflate(R.layout.item_receipt_history_date, parent, false)) {
    override fun bind(item: ReceiptListItem, index: Int, onReceiptTap: ((Receipt) -> Unit)?, onAction: (() -> Unit)?) {
        itemView.findViewById<TextView>(R.id.receiptHistory_date_text).text = item.notice
    }
}

/** A notice at the end of the list (no result, end of the receipts). */
class ReceiptHistoryNoticeViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder(inflater.inflate(R.layout.item_receipt_history_notice, parent, false)) {
    override fun bind(item: ReceiptListItem, index: Int, onReceiptTap: ((Receipt) -> Unit)?, onAction: (() -> Unit)?) {
        itemView.findViewById<TextView>(R.id.receiptHistory_notice_text).text = item.notice
    }
}

/** The load-more row. */
class ReceiptHistoryActionViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder(inflater.inflate(R.layout.item_receipt_history_action, parent, false)) {
    override fun bind(item: ReceiptListItem, index: Int, onReceiptTap: ((Receipt) -> Unit)?, onAction: (() -> Unit)?) {
        itemView.findViewById<Button>(R.id.receiptHistory_action_button).apply {
            text = item.actionLabel
            setOnClickListener { item.action?.invoke() }
        }
    }
}
