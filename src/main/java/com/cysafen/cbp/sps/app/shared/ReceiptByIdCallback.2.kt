package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.runAfterDelay
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ReceiptEntity
import ui.ResultCallback3

internal class ReceiptByIdCallback(
    private val callback: ResultCallback3<Receipt>,
    private val id: Int,
) : ResultCallback3<Any> {
    override fun success(value: Any?) {
        DataManager.runOnDispatcher {
            // Any non-entity value, null included, falls back to loading this id from the server
            // with the same callback.
            when (value) {
                is ReceiptEntity -> {
                    val receipt = DataManager.mapAndSaveReceipt(value)
                    // The caller is notified 200 ms after the receipt is mapped and saved, not at
                    // once.
                    runAfterDelay("WAIT_DATABASE", 200L) {
                        callback.success(receipt)
                    }
                }

                else -> DataManager.loadReceiptFromServer(id, callback)
            }
        }
    }

    override fun onFailure(appFailure: AppFailure) {
        callback.onFailure(appFailure)
    }
}
