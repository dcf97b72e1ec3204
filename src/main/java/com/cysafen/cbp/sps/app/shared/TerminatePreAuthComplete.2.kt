package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.formatTimestamp
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Date
import kotlinx.coroutines.runBlocking

/**
 * Stamps the receipt with the current date, then completes the pre-authorization termination
 */
class TerminatePreAuthComplete(
    private val receipt: Receipt,
    private val activity: CommonActivity,
    private val callback: (receipt: Receipt) -> Unit
) : () -> Unit {
    override fun invoke() {
        val formattedDate = Date().formatTimestamp()
        receipt.dateTime = formattedDate
        // Blocks the calling thread until the termination finishes. The date is set first, so both
        // the termination and the callback see it.
        runBlocking {
            finishTerminatePreAuth(receipt, activity, callback)
        }
    }
}
