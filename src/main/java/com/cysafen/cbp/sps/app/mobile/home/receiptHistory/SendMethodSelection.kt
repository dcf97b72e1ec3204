package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import kotlin.jvm.internal.Ref

/**
 * A [Function1] lambda class that records the selected [SendMethod] and hands it back to
 * the fragment to send the receipt.
 *
 * @param selected Mutable reference that stores the selected [SendMethod].
 * @param fragment The [ReceiptHistoryDetailFragment] sending the receipt.
 * @param receipt The [Receipt] to send.
 */
class SendMethodSelection(
    private val selected: Ref.ObjectRef<SendMethod>,
    private val fragment: ReceiptHistoryDetailFragment,
    private val receipt: Receipt,
) : Function1<SendMethod, Unit> {
    /**
     * Stores the selection and hands off to [ReceiptHistoryDetailFragment.onSendMethodSelected].
     *
     * @param it The chosen [SendMethod].
     */
    override fun invoke(it: SendMethod) {
        // The choice is written into the shared reference before the hand-off, because
        // onSendMethodSelected is given the reference rather than the value.
        selected.element = it
        // The same reference is passed on, so the fragment reads the selection just stored.
        ReceiptHistoryDetailFragment.onSendMethodSelected(selected, fragment, receipt)
    }
}
