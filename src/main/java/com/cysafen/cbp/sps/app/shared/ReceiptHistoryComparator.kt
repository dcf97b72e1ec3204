/*
 * Compares receipts by date in reverse order.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Comparator

internal class ReceiptHistoryComparator : Comparator<Receipt> {
    // Newest receipts first.
    override fun compare(
        first: Receipt,
        second: Receipt,
    ): Int {
        // Swapping the arguments reverses compareValues; null dates count as smallest, so they
        // sort last.
        return compareValues(second.date, first.date)
    }
}
