/*
 * Shows the receipt history as a list filtered by tab and lets the user select entries, either by
 * tapping rows or with the 7 and 30 day quick filters. It shares every receipt under the selection
 * as a CSV file through a chooser. Selection, filter index and loading state live in
 * ReceiptHistoryStore rather than in the fragment, and the adapter and the share icon tint are
 * refreshed from that store. onCreate resets the store and builds the adapter. onViewCreated
 * selects tab 0, wires the controls and fetches history while the store reports loading, and the
 * fetch result refreshes the list.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.helpers.plusDays
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.CsvUtil
import com.cysafen.cbp.sps.app.helpers.csvSafe
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.ReceiptInfo
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.FragmentActivityHistoryShareBinding
import ui.ReceiptHistoryStore
import ui.ResultCallback3

class ActivityHistoryShareFragment: Fragment(R.layout.fragment_activity_history_share) {
    private val viewBinding: FragmentActivityHistoryShareBinding by viewBinding(FragmentActivityHistoryShareBinding::bind)
    /**
     * Midnight of the day the fragment was constructed, in the device zone; it is fixed once, so
     * filterByDays keeps comparing against that day even if the fragment outlives it.
     */
    private val startDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant())
    var menu: Menu? = null
    var adapter: ActivityHistoryShareAdapter? = null

    companion object {

        /**
         * Fully opaque when something is selected and about a quarter opaque otherwise. If there
         * is no attached activity or the colour lookup throws, the tint list is null, which clears
         * the icon tint.
         */
        private fun setMenuItemIconTint(fragment: ActivityHistoryShareFragment) {
            // Dim the share icon while nothing is selected
            val alpha: Int = if (ReceiptHistoryStore.selectedReceipts.isNotEmpty()) 255 else 64
            val mainMenuItem: MenuItem? = fragment.menu?.findItem(R.id.mainMenuShare)
            if (mainMenuItem != null) {
                val drawableColorList: ColorStateList? = try {
                    fragment.findCommonActivity()?.let { attachedActivity ->
                        ColorStateList.valueOf(ContextCompat.getColor(attachedActivity, R.color.menu_icon_tint))
                    }
                } catch (e: Throwable) { null }
                val iconIndicatorColor: ColorStateList? = drawableColorList?.withAlpha(alpha)
                mainMenuItem.setIconTintList(iconIndicatorColor)
            }
        }

        @JvmStatic
        fun newInstance() = ActivityHistoryShareFragment()
    }

    /**
     * checkNotNull throws when the activity is not a CommonActivity, and the catch turns that into
     * null, so nothing is requested. Failures are ignored, so the progress bar and empty view
     * follow whatever loading state the store keeps.
     */
    private fun getHistory() {
        val commonActivity = try {
            checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
        } catch (e: Throwable) { null }
        commonActivity?.let {
            ActivityHistoryRequest.getReceiptActivityHistory(
                it,
                object : ResultCallback3<Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>> {
                    override fun success(data: Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>?) {
                        // The callback can arrive after the view is gone; touching viewBinding
                        // then would fail.
                        if (!this@ActivityHistoryShareFragment.isFragmentUsable()) return
                        // Both groupings are stored (months, then days); the Boolean is not used
                        // here.
                        ReceiptHistoryStore.setReceiptInfos(data?.first)
                        updateListView()
                    }
                    override fun onFailure(failure: AppFailure) { }
                },
                isLoad = false
            )
        }
    }

    /**
     * Does nothing while detached; otherwise the tint is applied on the activity's UI thread.
     */
    private fun setMenuItemIconTint() {
        activity?.let { activity ->
            activity.runOnUiThread { setMenuItemIconTint(this) }
        }
    }

    /**
     * Replaces the selection with every entry dated less than the given number of days before
     * today's midnight; entries without a date are skipped. With days = 7, an entry 7 days ago at
     * 10:00 becomes today 10:00, which is after midnight, so it is selected. One exactly at
     * midnight 7 days ago lands on midnight, is not after it, and stays unselected.
     */
    private fun filterByDays(days: Int) {
        ReceiptHistoryStore.clearSelection()
        ReceiptHistoryStore.receiptInfos.forEach { info ->
            val infoDate = info?.date ?: return@forEach
            val compareDate = infoDate.plusDays(days)

            if (compareDate.after(startDate)) {
                ReceiptHistoryStore.selectInfo(info) {
                    // Runs for each matched entry, so the share icon turns bright once the first
                    // one is selected.
                    setMenuItemIconTint()
                }
            }
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * A null index is ignored, and re-selecting the current index returns early so the selection
     * survives.
     */
    private fun setFilterIndex(index: Int? = null) {
        if (index != null) {
            if (index == ReceiptHistoryStore.filterIndex) return
            ReceiptHistoryStore.clearSelection()
            ReceiptHistoryStore.filterIndex = index
            setMenuItemIconTint()
            updateListView()
        }
    }

    private fun updateListView() {
        // The adapter is attached only on the first call; after that only a full refresh is
        // needed.
        val hasAdapter = viewBinding.recyclerView.adapter != null
        if (!hasAdapter) {
            viewBinding.recyclerView.apply {
                // This replaces any layout manager set before the adapter was attached.
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(false)
                itemAnimator = null
                setItemViewCacheSize(25)
                adapter = this@ActivityHistoryShareFragment.adapter
            }
        } else {
            adapter?.notifyDataSetChanged()
        }

        viewBinding.apply {
            progressBar.isVisible = ReceiptHistoryStore.isLoading()
            // The empty view depends on the first tab, the loading state and the list having no
            // rows.
            emptyView.isVisible = ReceiptHistoryStore.filterIndex == 0 && !ReceiptHistoryStore.isLoading() &&
                (adapter?.itemCount ?: 0) == 0
        }
    }

    private val mainActivity: MainActivity? get() {
        return try {
            // A missing, wrong-typed or dead activity all yield null.
            checkNotNull(activity as? MainActivity).takeIf { !isActivityDead(it) }
        } catch (e: Throwable) { null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared store for each new fragment instance, before the adapter reads it.
        ReceiptHistoryStore.initialize()
        // The callback receives the tapped position: the tint follows the new selection and only
        // that row is redrawn.
        adapter = ActivityHistoryShareAdapter () {
            setMenuItemIconTint()
            adapter?.notifyItemChanged(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Kept so the companion tint helper can find the share item later.
        this.menu = menu
        menu.findItem(R.id.mainMenuShare)?.let {
            it.isVisible = true
        }
        setMenuItemIconTint()
    }

    private fun shareReceipts() {
        findCommonActivity()?.let { activity ->
            // The export holds every receipt of the selected days or months, one line each, in the
            // order of CsvUtil's headers; the reference column only when a receipt has one.
            val receipts = ReceiptHistoryStore.selectedReceipts.flatMap { it.receipts }
            // Decides both the header set and whether each row gets a trailing reference column,
            // so headers and rows keep the same width.
            val hasExtraReceipts: Boolean = receipts.any { !it.externalReference.isNullOrEmpty() }
            val csv: String = CsvUtil.csvOf(activity, CsvUtil.Category.Receipt.getHeaders(hasExtraReceipts), receipts) { rct ->
                mutableListOf<String?>().apply {
                    // Splits the date string into its first ten characters and the eight
                    // characters after index 10.
                    add(rct.date.take(10))
                    add(rct.date.drop(11).take(8))
                    add(DataManager.formatAmountStripped(rct.amount))
                    // Unknown numeric currency codes are written as "N/A".
                    add(TransactionCurrency.forNumericalCode(rct.currency)?.code ?: "N/A")
                    add(rct.pan)
                    add(rct.scheme)
                    add((rct.transactionId ?: rct.id).toString())
                    add(rct.authorizationCode)
                    add(getString(if (rct.isRefund()) R.string.share_refund else R.string.share_purchase))
                    add(rct.status)
                    if (FeatureFlags.SHOW_COMPLETION_CSV_EXPORT) {
                        add(rct.completionMode)
                    }
                    // Shop, user and reference are free text, so they pass through csvSafe.
                    add(rct.shopName?.let { csvSafe(it) })
                    add(rct.userName?.let { csvSafe(it) })
                    if (hasExtraReceipts) add(rct.externalReference?.let { csvSafe(it) })
                }
            }

            // If the export yields nothing, no chooser is shown and the selection is kept.
            val sendIntent = CsvUtil.exportToFile(activity, CsvUtil.Category.Receipt, csv, ".csv")?.let {
                CsvUtil.createSendIntent(it)
            } ?: return@let
            startActivity(Intent.createChooser(
                sendIntent,
                resources.getString(R.string.share_transactions))
            )

            // Only the store is cleared here; onResume refreshes the tint and the rows when the
            // user returns.
            ReceiptHistoryStore.clearSelection()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping the share item with nothing selected does nothing beyond the default handling.
        if (item.itemId == R.id.mainMenuShare && ReceiptHistoryStore.selectedReceipts.isNotEmpty()) {
            shareReceipts()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts with an empty selection, including the return from the share
        // chooser.
        ReceiptHistoryStore.clearSelection()
        setMenuItemIconTint()
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the store's index is already 0 this returns early, and the updateListView call at the
        // end does the drawing.
        setFilterIndex(0)
        setHasOptionsMenu(true)

        mainActivity?.navigateUpBlocked = false
        // Which layout manager stays depends on call order: if setFilterIndex already attached the
        // adapter, this grid replaces the linear one; otherwise updateListView later swaps in a
        // linear one.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 1)

        viewBinding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) { }
            override fun onTabUnselected(tab: TabLayout.Tab?) { }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to the first tab.
                setFilterIndex(tab?.position ?: 0)
            }
        })

        viewBinding.activityHistoryShareFilter30Days.setSafeOnClickListener { filterByDays(30) }
        viewBinding.activityHistoryShareFilter7Days.setSafeOnClickListener { filterByDays(7) }

        // History is fetched only while the store still reports loading.
        if (ReceiptHistoryStore.isLoading()) getHistory()
        updateListView()
    }
}
