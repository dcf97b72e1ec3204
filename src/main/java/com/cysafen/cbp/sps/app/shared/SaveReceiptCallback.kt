/*
 * Turns a save result into a single receipt callback. The caller gets the returned receipt only
 * when its id matches the original. A failure, a null result or a different id all pass the
 * fallback instead.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ResultCallback3

internal class SaveReceiptCallback constructor(
    private val original: Receipt,
    private val callback: (Receipt) -> Unit,
    private val fallback: Receipt
) : ResultCallback3<Receipt> {
    override fun onFailure(appFailure: AppFailure) {
        callback(fallback)
    }

    override fun success(value: Receipt?) {
        value?.let {
            if (it.id == original.id) {
                callback(it)
            } else {
                callback(fallback)
            }
        } ?: run {
            callback(fallback)
        }
    }

}
