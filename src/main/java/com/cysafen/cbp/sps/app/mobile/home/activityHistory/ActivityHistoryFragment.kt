package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentActivityHistoryBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.shared.ReceiptInfo
import com.google.android.material.tabs.TabLayout
import ui.ReceiptHistoryFragmentArgs
import ui.ResultCallback3

/**
 * Activity statistics: the receipts grouped by day or by month, with the number and total of the
 * payments, tips and pre-authorisations of each period. The share button opens the CSV export.
 */
class ActivityHistoryFragment : Fragment(R.layout.fragment_activity_history), MenuProvider {

    companion object {
        @JvmStatic
        fun newInstance() = ActivityHistoryFragment()
    }

    private val viewBinding by viewBinding(FragmentActivityHistoryBinding::bind)
    private val data = ActivityHistoryData()
    private var loaded = false
    private val adapter = ActivityHistoryAdapter { index, _, preAuto ->
        // A period's row opens the receipt history; its pre-authorisation row, the pre-authorisations.
        if (index >= 0) findNavController().navigate(ReceiptHistoryFragmentArgs(preAuthOnly = preAuto).directions())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? CommonActivity ?: return
        activity.navigateUpBlocked = false
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText(R.string.activityHistory_tab_day))
        viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText(R.string.activityHistory_tab_month))
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                data.selectedTab = tab?.position ?: 0
                showItems()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        viewBinding.loadMoreButton.setOnClickListener {
            data.loadMore()
            showItems()
        }
        adapter.updateData(data.getSkeletonItems().map { it.info }, fullRefresh = true)

        ActivityHistoryRequest.getReceiptActivityHistory(
            activity,
            object : ResultCallback3<Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>> {
                override fun success(result: Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>?) {
                    val (byLabel, byDay) = result?.first ?: return
                    if (this@ActivityHistoryFragment.view == null) return
                    loaded = loaded || result.second
                    // Days come from the grouping by date, months from the grouping by label.
                    data.setItems(byDay.map { ActivityHistoryItem(it) }, byLabel.map { ActivityHistoryItem(it) })
                    showItems()
                }

                override fun onFailure(failure: AppFailure) {
                    loaded = true
                    if (this@ActivityHistoryFragment.view != null) showItems()
                }
            },
            isLoad = true
        )
    }

    private fun showItems() {
        if (data.isEmpty() && !loaded) return
        adapter.updateData(data.getVisibleItems().map { it.info }, fullRefresh = true)
        viewBinding.emptyText.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        viewBinding.loadMoreButton.visibility = if (data.hasMore()) View.VISIBLE else View.GONE
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.findItem(R.id.mainMenuShare)?.isVisible = true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != R.id.mainMenuShare) return false
        findNavController().navigate(R.id.action_to_activityHistoryShare)
        return true
    }
}
