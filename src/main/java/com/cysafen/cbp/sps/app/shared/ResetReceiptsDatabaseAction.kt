/*
 * Deletes all stored receipts through the receipt DAO's clean call when invoked.
 */
package com.cysafen.cbp.sps.app.shared

object ResetReceiptsDatabaseAction : () -> Unit {

    override fun invoke() {
        DataManager.database.getReceiptDao().clean()
    }
}
