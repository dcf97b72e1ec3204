package com.cysafen.cbp.sps.app.mobile.home

import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.ReceiptHistoryDetailFragment
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.PreAuthStatus
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.category
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.getLabel
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.groupKeyDate
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.groupKeyLabel
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.isCancellable
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.matchesSearch
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.preAuthStatus
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.timestamp
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import ui.ReceiptDetailArgs

/** What the history, detail and activity screens read from receipts. */
@RunWith(RobolectricTestRunner::class)
class ReceiptScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Hosts the detail screen; its onCreate stops on the SDK's emptied strings once the activity is up. */
    class Host : CommonActivity(0) {
        override fun onCreate(savedInstanceState: Bundle?) {
            runCatching { super.onCreate(savedInstanceState) }
        }
    }

    @After
    fun forgetUser() {
        DataManager.currentUser = null
        ReflectionHelpers.setStaticField(TransactionCurrency::class.java, "_all", null)
        // The host's onCreate opens the app's database.
        runCatching { DataManager.database.close() }
        // It also hands the SDK the app's metadata and itself to ask for the location; later tests run without them.
        ReflectionHelpers.setField(core.DeviceStatus.dispatch(arrayOf(), 0, 0, 0), "appInfo", null)
        ReflectionHelpers.setField(core.LocationPermissions.shared, "delegate", null)
        ReflectionHelpers.setField(core.LocationPermissions.shared, "launcher", null)
    }

    /** The detail screen of [receipt], seen by a user of [role] (3: a cashier, no elevated role). */
    private fun detail(receipt: Receipt, role: Int): Host {
        DataManager.currentUser = User(1, "Anna", "Martin", "anna.martin@bakery.test", null, null, null, role, "1")
        // The currency table is read through emptied strings; the screen then shows the numeric code.
        ReflectionHelpers.setStaticField(TransactionCurrency::class.java, "_all", emptyList<TransactionCurrency>())
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(
            android.R.id.content, ReceiptHistoryDetailFragment().apply { arguments = ReceiptDetailArgs(receipt).toBundle() }
        ).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun receipt(
        id: Int, amount: Double, date: String = "2026-12-15T10:30:00+01:00", authorized: Boolean = true,
        result: String? = Receipt.RESULT_APPROVED, completion: String? = null, status: String? = null,
        reference: String? = null,
    ) = Receipt(
        id = id, userId = 1, amount = amount, currency = "EUR", date = date, authorized = authorized, result = result,
        completionMode = completion, status = status, externalReference = reference, paymentMode = "Card",
    )

    @Test
    fun approvedAndDeclinedReceiptsAreLabelled() {
        val approved = receipt(1, 12.5)
        val declined = receipt(2, 600.0, authorized = false, result = Receipt.RESULT_DECLINED)
        assertEquals(context.getString(R.string.paymentReceipt_title_accepted), approved.getLabel(context))
        assertEquals(context.getString(R.string.paymentReceipt_title_declined), declined.getLabel(context))
        assertTrue(approved.isCancellable)
        assertFalse(declined.isCancellable)
        assertEquals("DECLINED", declined.category)
    }

    @Test
    fun preAuthorisationGoesFromOpenToClosed() {
        val preAuth = receipt(3, 80.0, completion = Receipt.COMPLETION_PRE_AUTH)
        assertEquals(PreAuthStatus.Open, preAuth.preAuthStatus)
        preAuth.status = "COMPLETED"
        assertEquals(PreAuthStatus.ClosedWithDebit, preAuth.preAuthStatus)
        val cancelled = receipt(4, 80.0, completion = Receipt.COMPLETION_PRE_AUTH, status = Receipt.STATUS_CANCELLED)
        assertEquals(PreAuthStatus.ClosedWithoutDebit, cancelled.preAuthStatus)
        assertEquals(PreAuthStatus.None, receipt(5, 1.0).preAuthStatus)
    }

    @Test
    fun historySearchFindsTheReferenceAndGroupsByDayAndMonth() {
        val withReference = receipt(6, 9.9, reference = "TABLE-12")
        assertTrue(withReference.matchesSearch(context, "table-12"))
        assertFalse(withReference.matchesSearch(context, "nothing-like-it"))
        assertEquals("2026-12-15", withReference.groupKeyDate())
        assertEquals("2026-12-01", withReference.groupKeyLabel(context))
        assertTrue(withReference.timestamp > 0)
    }

    @Test
    fun historyShowsReceiptsInPages() {
        ReceiptHistoryData.reset()
        ReceiptHistoryData.filteredReceipts = (1..60).map { receipt(100 + it, it.toDouble()) }.toMutableList()
        assertEquals(ReceiptHistoryData.PAGE_SIZE, ReceiptHistoryData.getVisibleReceipts().size)
        ReceiptHistoryData.visibleCount += ReceiptHistoryData.PAGE_SIZE
        assertEquals(2 * ReceiptHistoryData.PAGE_SIZE, ReceiptHistoryData.getVisibleReceipts().size)
        ReceiptHistoryData.reset()
    }

    @Test
    fun cashierClosesAnOpenPreAuthorisationWithoutARefund() {
        val preAuth = receipt(7, 80.0, completion = Receipt.COMPLETION_PRE_AUTH)
        val cashier = detail(preAuth, role = 3).findViewById<Button>(R.id.actionButton)
        assertEquals(context.getString(R.string.preAuthorizationClose), cashier.text.toString())
        val admin = detail(preAuth, role = 1).findViewById<Button>(R.id.actionButton)
        assertEquals(context.getString(R.string.paymentReceiptHistoryDetail_refund), admin.text.toString())
    }

    @Test
    fun paymentDetailShowsNoRefund() {
        val screen = detail(receipt(8, 12.5), role = 1)
        assertFalse(screen.findViewById<TextView>(R.id.amountText).text.contains("-"))
        assertNotEquals(context.getString(R.string.paymentReceiptHistoryDetail_refund_total_title), screen.findViewById<TextView>(R.id.titleText).text.toString())
    }
}
