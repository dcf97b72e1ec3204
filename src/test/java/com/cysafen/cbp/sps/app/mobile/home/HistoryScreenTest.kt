package com.cysafen.cbp.sps.app.mobile.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryAdapter
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryFragment
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.FilterType
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.AppContextHolder
import java.util.concurrent.Executors

/** The receipt history lists the stored receipts and filters them (approved / declined). */
@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppContextHolder.instance.context = context
        DataManager.init(context)
        ReceiptHistoryData.reset()
        ReceiptHistoryData.listState.type = null
        ReceiptHistoryData.listState.search = null
    }

    @After
    fun stop() {
        ReceiptHistoryData.reset()
        DataManager.database.close()
    }

    private fun receipt(id: Int, amount: Double, approved: Boolean) = Receipt(
        id = id, userId = 1, amount = amount, currency = "EUR", date = "2026-12-1${id % 10}T10:00:00+01:00",
        authorized = approved, result = if (approved) Receipt.RESULT_APPROVED else Receipt.RESULT_DECLINED, paymentMode = "Card",
    )

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!runCatching(done).getOrDefault(false)) {
            check(System.currentTimeMillis() < end) { "not shown in time" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun historyListsAndFiltersReceipts() {
        val stored = (1..5).map { receipt(it, 10.0 * it, approved = it != 3) }
        Executors.newSingleThreadExecutor().submit { stored.forEach { DataManager.upsertReceipt(it) } }.get()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ReceiptHistoryFragment().apply { arguments = ui.ReceiptHistoryFragmentArgs().toBundle() }).commitNow()
        waitFor { ReceiptHistoryData.filteredReceipts.size == 5 }
        val list = activity.findViewById<RecyclerView>(R.id.receiptHistory_recyclerView)
        assertTrue("rows shown", (list.adapter?.itemCount ?: 0) >= 5)

        // The declined filter keeps the one declined receipt.
        val root = activity.findViewById<View>(android.R.id.content)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        val filters = activity.findViewById<ViewGroup>(R.id.receiptHistory_filter)
        val declined = (0 until filters.childCount).map { filters.getChildAt(it) as TextView }
            .first { it.text == activity.getString(FilterType.DECLINED.labelRes) }
        declined.performClick()
        waitFor { ReceiptHistoryData.filteredReceipts.size == 1 }
        assertEquals(3, ReceiptHistoryData.filteredReceipts.single().id)
        assertTrue(texts(root).any { it.contains("1") })
    }

    @Test
    fun refreshWithNoListShownStillEnds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var done = false
        ReceiptHistoryAdapter(activity, {}, {}).refresh(activity, false) { done = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done)
        assertTrue(!ReceiptHistoryData.filterPending)
    }
}
