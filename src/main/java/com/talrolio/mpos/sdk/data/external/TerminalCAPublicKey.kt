package com.talrolio.mpos.sdk.data.external

import app.payment.Hex as HexDecoder

data class TerminalCAPublicKey(
        val publicKeyIndex: String = "",
        val publicKeyModulus: String = "",
        val exponent: String = "",
        val checksum: String? = "") {

    /**
     * Exponent as bytes; an odd-length hex string gets a leading zero first.
     * */
    internal val exponentInHex: ByteArray by lazy {
        // E.g. "3" becomes "03", one byte 0x03, while "010001" stays as three bytes.
        HexDecoder.fromHexString(if (exponent.length % 2 == 0) exponent else exponent.padStart(exponent.length + 1, '0'))
    }
}
