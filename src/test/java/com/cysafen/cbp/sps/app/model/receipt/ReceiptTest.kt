package com.cysafen.cbp.sps.app.model.receipt

import android.content.Context
import com.cysafen.cbp.sps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What a stored receipt says about itself: its state and its text for the app that asked for the payment. */
@RunWith(RobolectricTestRunner::class)
class ReceiptTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun receipt() = Receipt(
        id = 7, transactionId = 4021, userId = 3, amount = 12.5, currency = "978", date = "2024-05-17T10:15:00Z",
        authorized = true, pan = "************4242", authorizationCode = "A1B2C3", type = Receipt.TYPE_PAYMENT,
        status = Receipt.STATUS_ACCEPTED, result = Receipt.RESULT_APPROVED, scheme = "VISA", shopName = "Bakery",
        userName = "Leo", externalReference = "ORDER-9", gratuity = 150,
    )

    @Test
    fun anApprovedPaymentIsRefundableUntilRefundedOrCancelled() {
        val payment = receipt()
        assertTrue(payment.isRefundable)
        assertEquals(150L, payment.tipAmount())
        payment.refundedBy = 4022
        assertFalse(payment.isRefundable)
        assertFalse(receipt().apply { result = Receipt.RESULT_DECLINED }.isRefundable)
        assertEquals(null, receipt().apply { gratuity = 0 }.tipAmount())
    }

    @Test
    fun theTextListsTheKnownFieldsWithTheExportLabels() {
        val short = receipt().toFormattedString(context, false)
        assertTrue(short, short.contains("${context.getString(R.string.file_export_amount)}: 12.50 EUR"))
        assertTrue(short.contains("${context.getString(R.string.file_export_id)}: 4021"))
        assertTrue(short.contains("${context.getString(R.string.file_export_auth)}: A1B2C3"))
        assertFalse(short.contains("Bakery"))

        val full = receipt().toFormattedString(context, true)
        assertTrue(full.startsWith("${context.getString(R.string.file_export_store)}: Bakery"))
        assertTrue(full.endsWith("${context.getString(R.string.file_export_reference)}: ORDER-9"))
        // A field the receipt lacks leaves no line
        assertFalse(receipt().apply { authorizationCode = null }.toFormattedString(context, true)
            .contains(context.getString(R.string.file_export_auth) + ":"))
    }
}
