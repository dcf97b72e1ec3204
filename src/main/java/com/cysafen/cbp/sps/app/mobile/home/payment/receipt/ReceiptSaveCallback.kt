package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ResultCallback3

/**
 * Saving is fire-and-forget: both the result and any failure are dropped.
 */
class ReceiptSaveCallback : ResultCallback3<Receipt> {

    override fun success(receipt: Receipt?) {
        // The saved receipt is not used
    }

    override fun onFailure(failure: AppFailure) {
        // Failures are ignored
    }

}
