package com.cysafen.cbp.sps.sdk.card

/** The EMV data elements the SDK sets in a transaction, by their tag. */
enum class CardTags(val int: Int) {
    ApplicationPrimaryAccountNumber(0x5A),
    TransactionCurrencyCode(0x5F2A),
    TransactionCurrencyExponent(0x5F36),
    AmountAuthorizedNumeric(0x9F02),
    AmountOtherNumeric(0x9F03);

    /** The tag in hexadecimal, as the kernels key their data. */
    val value: String
        get() = Integer.toHexString(int).uppercase()

    fun getBytes(): ByteArray = app.payment.Hex.fromHex(value)

    companion object {
        fun fromHex(hex: String): CardTags? = entries.firstOrNull { it.value.equals(hex, ignoreCase = true) }
    }
}
