/*
 * Turns a raw receipt-by-id response into a Receipt for the wrapped callback. Success handling
 * runs inside a DataManager database operation, where a ReceiptEntity is mapped, saved and then
 * delivered, and any other value becomes a BackendResponseError. Failures pass straight through.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ReceiptEntity
import ui.ResultCallback3

internal class ReceiptByIdCallback(
    private val callback: ResultCallback3<Receipt>,
    private val id: Int,
) : ResultCallback3<Any> {
    override fun success(value: Any?) {
        DataManager.runDbOperation {
            // Any non-entity value, null included, means the server has no receipt of this id.
            when (value) {
                is ReceiptEntity -> {
                    val receipt = DataManager.mapAndSaveReceipt(value)
                    // The saved receipt is delivered only after this 200 ms scheduled delay, not
                    // straight after saving.
                    scheduleDispatchTask("WAIT_DATABASE", 200L) {
                        callback.success(receipt)
                    }
                }

                else -> callback.failure(
                    AppFailure(
                        AppFailure.AppError.BackendResponseError, "Unable to get receipt"
                    )
                )
            }
        }
    }

    override fun onFailure(appFailure: AppFailure) {
        callback.onFailure(appFailure)
    }
}
