package com.cysafen.cbp.sps.sdk

/** Shows the card reader's messages (present card, remove card, PIN, ...) to the customer. */
interface CardReaderDisplayDelegate {
    fun cardReaderMessage(message: String)
}
