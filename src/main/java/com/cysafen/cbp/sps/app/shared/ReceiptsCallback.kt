/*
 * Saves each fetched receipt locally and reports the response's total to an Int callback. Any
 * response that is not a ReceiptsResponse becomes a BackendResponseError, and failures pass
 * through.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import ui.ReceiptsResponse
import ui.ResultCallback3

internal class ReceiptsCallback(
    private val callback: ResultCallback3<Int>
) : ResultCallback3<Any> {

    override fun success(info: Any?) {
        (info as? ReceiptsResponse)?.let {
            DataManager.runDbOperation {
                it.items.forEach {
                    DataManager.mapAndSaveReceipt(it)
                }
                // This runs only after every item is saved, inside the same database operation.
                callback.success(it.total)
            }
        } ?: kotlin.run {
            callback.failure(
                AppFailure(
                    AppFailure.AppError.BackendResponseError, "Unable to get receipts"
                )
            )
        }
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
