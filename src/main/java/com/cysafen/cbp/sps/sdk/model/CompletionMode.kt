package com.cysafen.cbp.sps.sdk.model

/** How a transaction is completed; PreAuth: later, from a pre-authorization. */
enum class CompletionMode(val value: String) {
    PreAuth("PRE_AUTH")
}
