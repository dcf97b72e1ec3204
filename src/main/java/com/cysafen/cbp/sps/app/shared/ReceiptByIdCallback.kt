package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.runDelayed
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ResultCallback3
import ui.ReceiptEntity

private class ReceiptByIdCallback(
    private val callback: ResultCallback3<Receipt>
) : ResultCallback3<Any> {
    override fun success(info: Any?) {
        (info as? ReceiptEntity)?.let {
            // Success is delivered only after DataManager is ready, the receipt is saved and the
            // delay passes.
            DataManager.runWhenReady {
                val receipt = DataManager.mapAndSaveReceipt(it)
                // Give the database time to persist the receipt before delivering it
                runDelayed("WAIT_DATABASE", 200L) {
                    callback.success(receipt)
                }
            }
        } ?: kotlin.run {
            callback.failure(
                AppFailure(
                    AppFailure.AppError.BackendResponseError, "Unable to get receipt"
                )
            )
        }
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
