package com.cysafen.cbp.sps.sdk.card

/**
 * A value the SDK hands to the kernels as EMV data: its tags with their values in the three
 * forms the kernels take.
 */
interface EMVTagWrapper {
    fun tags(): List<Pair<Int, String>>

    fun map(): Map<String, ByteArray>

    fun amexPairs(): List<Pair<CardTags, String>>
}
