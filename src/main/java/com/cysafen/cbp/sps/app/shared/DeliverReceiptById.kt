/*
 * Passes a looked-up receipt to the callback, or reports a DatabaseNoReceipt failure naming the
 * requested id when the receipt is null.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ResultCallback3

internal fun deliverReceiptById(receipt: Receipt?, callback: ResultCallback3<Receipt>, id: Int) {
    receipt?.let {
        callback.success(it)
    } ?: run {
        callback.failure(
            AppFailure(
                AppFailure.AppError.DatabaseNoReceipt, "No receipt for id $id"
            )
        )
    }
}
