package com.cysafen.cbp.sps.sdk

/** Shows the card reader's messages (present card, remove card, PIN, ...) to the customer. */
interface CardReaderDisplayDelegate {
    fun cardReaderMessage(message: String)

    /** A declined attempt is read again (the PIN asked for): shows the reason. */
    fun cardReaderNeedsRetryWithDeclineReason(reason: com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason) =
        cardReaderMessage(reason.text)

    /** The SDK's pinpad is about to close. */
    fun willHidePinpad() {}
}
