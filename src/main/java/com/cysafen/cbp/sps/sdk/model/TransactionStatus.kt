package com.cysafen.cbp.sps.sdk.model

/** Where a card transaction stands for the SDK: its receipt's status, and Acknowledged once the SDK has acknowledged it. */
enum class TransactionStatus(val value: String) {
    Accepted("ACCEPTED"),
    Acknowledged("ACKNOWLEDGED")
}
