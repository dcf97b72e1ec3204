package com.cysafen.cbp.sps.sdk.common

/** The card product a transaction is forced to: any, debit or credit. */
enum class CardType {
    Any,
    Debit,
    Credit
}
