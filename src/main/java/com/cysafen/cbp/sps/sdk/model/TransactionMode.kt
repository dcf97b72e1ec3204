package com.cysafen.cbp.sps.sdk.model

/** What a card reading is for: a payment or a refund. */
enum class TransactionMode { Authorization, Refund }
