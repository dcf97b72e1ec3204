package com.cysafen.cbp.sps.app.mobile.home

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.cysafen.cbp.sps.app.R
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the history, detail and activity screens read from receipts. */
@RunWith(RobolectricTestRunner::class)
class ReceiptScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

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
}
