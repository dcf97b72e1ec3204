/*
 * Adapts an untyped receipt result to a Receipt callback. Inside a database operation, a
 * ReceiptEntity is mapped, saved and then delivered after a scheduled 200 ms task; any other value
 * is reported as DatabaseNoReceipt. Failures pass straight through.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ReceiptEntity
import ui.ResultCallback3

internal class ReceiptByUuidCallback(private val callback: ResultCallback3<Receipt>) : ResultCallback3<Any> {
    override fun success(value: Any?) {
        DataManager.runDbOperation {
            when (value) {
                is ReceiptEntity -> {
                    val receipt = DataManager.mapAndSaveReceipt(value)
                    scheduleDispatchTask("WAIT_DATABASE", 200L) {
                        callback.success(receipt)
                    }
                }

                else -> callback.onFailure(AppFailure(AppFailure.AppError.DatabaseNoReceipt, "No receipt found"))
            }
        }
    }

    override fun onFailure(appFailure: AppFailure) {
        callback.onFailure(appFailure)
    }
}
