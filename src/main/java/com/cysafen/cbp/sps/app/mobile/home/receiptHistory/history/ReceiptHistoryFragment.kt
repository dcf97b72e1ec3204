package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentReceiptHistoryBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.FilterType
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.ReceiptHistoryFragmentArgs
import ui.ReceiptHistoryFragmentDirections
import ui.ReceiptHistoryItems
import ui.ResultCallback3

/**
 * The receipt history: receipts newest first, by pages of [ReceiptHistoryData.PAGE_SIZE] with a
 * load-more row, filtered by type and searched by text. The stored receipts show at once; pages come
 * from the server as the list grows.
 */
class ReceiptHistoryFragment : Fragment(R.layout.fragment_receipt_history) {

    companion object {
        @JvmStatic
        fun newInstance() = ReceiptHistoryFragment()
    }

    private val viewBinding by viewBinding(FragmentReceiptHistoryBinding::bind)
    private val navArgs by navArgs<ReceiptHistoryFragmentArgs>()
    private var adapter: ReceiptHistoryAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? CommonActivity)?.navigateUpBlocked = false
        ReceiptHistoryData.reset()
        if (navArgs.preAuthOnly) ReceiptHistoryData.listState.type = FilterType.PRE_AUTO

        val adapter = ReceiptHistoryAdapter(activity, onItemSelected = { item ->
            item.receipt?.let { findNavController().navigate(ReceiptHistoryFragmentDirections.toReceiptDetail(it)) }
        }, onTipsTap = {})
        this.adapter = adapter
        viewBinding.receiptHistoryRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.receiptHistoryRecyclerView.adapter = adapter
        ReceiptHistoryData.recyclerView = viewBinding.receiptHistoryRecyclerView
        ReceiptHistoryItems.onLoadMore = { loadMore() }

        setupFilters()
        viewBinding.receiptHistorySearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                ReceiptHistoryData.listState.search = s?.toString()
                refreshList()
            }
        })
        viewBinding.receiptHistoryReset.setOnClickListener {
            ReceiptHistoryData.listState.type = null
            viewBinding.receiptHistorySearchInput.setText("")
            setupFilters()
            refreshList()
        }

        // The stored receipts first, then the first page from the server.
        DataManager.loadReceiptHistory { receipts ->
            activity?.runOnUiThread {
                ReceiptHistoryData.updateData(receipts)
                refreshList()
                fetchPage()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ReceiptHistoryItems.onLoadMore = null
        ReceiptHistoryData.recyclerView = null
    }

    private fun setupFilters() {
        val container = viewBinding.receiptHistoryFilter
        container.removeAllViews()
        FilterType.entries.filter { it.isStandardFilter }.sortedBy { it.order }.forEach { type ->
            val selected = ReceiptHistoryData.listState.type == type
            container.addView(TextView(requireContext()).apply {
                text = getString(type.labelRes)
                setPadding(24, 12, 24, 12)
                setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else type.getColor(false)))
                setBackgroundColor(ContextCompat.getColor(context, if (selected) type.getColor(true) else R.color.white))
                setOnClickListener {
                    ReceiptHistoryData.listState.type = if (selected) null else type
                    setupFilters()
                    refreshList()
                }
            })
        }
    }

    /** Filters the receipts again and redraws the rows. */
    private fun refreshList(showAll: Boolean = false) {
        val activity = activity ?: return
        ReceiptHistoryData.updateFilterData(activity) {
            adapter?.refresh(activity, showAll) {
                if (view == null) return@refresh
                val count = ReceiptHistoryData.filteredReceipts.size
                viewBinding.receiptHistoryNumberOfResult.visibility =
                    if (ReceiptHistoryData.listState.type != null || !ReceiptHistoryData.listState.search.isNullOrEmpty()) View.VISIBLE else View.GONE
                viewBinding.receiptHistoryNumberOfResultText.text =
                    resources.getQuantityString(R.plurals.receiptHistory_numberOfResults, count, count)
            }
        }
    }

    /** Shows the next page of receipts, fetching more from the server when few remain. */
    private fun loadMore() {
        if (ReceiptHistoryData.shouldLoadMore()) fetchPage()
        refreshList(showAll = true)
    }

    private fun fetchPage() {
        val activity = activity as? CommonActivity ?: return
        if (ReceiptHistoryData.loadingMore || ReceiptHistoryData.serverExhausted) return
        ReceiptHistoryData.loadingMore = true
        if (view != null) viewBinding.receiptHistoryProgressBar.visibility = View.VISIBLE
        val paging = ReceiptHistoryData.paging
        DataManager.loadReceipts(activity, ReceiptHistoryData.filterState, paging, object : ResultCallback3<Pair<List<Receipt>, Boolean>> {
            override fun success(result: Pair<List<Receipt>, Boolean>?) {
                activity.runOnUiThread {
                    ReceiptHistoryData.updateData(result?.first.orEmpty())
                    // The second answer (true) comes once the backend's page is in.
                    if (result?.second != false) {
                        ReceiptHistoryData.loadingMore = false
                        ReceiptHistoryData.endReached = true
                        if (paging.offset >= (paging.total ?: 0)) ReceiptHistoryData.serverExhausted = true
                        if (view != null) viewBinding.receiptHistoryProgressBar.visibility = View.GONE
                    }
                    refreshList()
                }
            }

            override fun onFailure(failure: AppFailure) {
                activity.runOnUiThread {
                    ReceiptHistoryData.loadingMore = false
                    ReceiptHistoryData.endReached = true
                    if (view != null) viewBinding.receiptHistoryProgressBar.visibility = View.GONE
                    refreshList()
                }
            }
        })
    }
}
