/*
 * Chooses how the bytes of a TLV value become text: hex by default, and UTF-8 text for the label,
 * language-preference and preferred-name tags.
 */
package com.talrolio.mpos.sdk.core.emv.tlv

import ui.HexEncoder

enum class TlvContentStringifier {
    HEX_STRING {
        override fun decode(bytes: ByteArray): String = HexEncoder.toHexString(bytes)
    },
    ASCII_STRING {
        // UTF-8 decoding leaves plain ASCII bytes unchanged.
        override fun decode(bytes: ByteArray): String = bytes.toString(Charsets.UTF_8)
    };

    abstract fun decode(bytes: ByteArray): String

    companion object TagStringifierFactory {
        /**
         * Tags that are not in tagMap fall back to HEX_STRING.
         */
        fun findByTag(tag: String): TlvContentStringifier =
            tagMap[tag] ?: HEX_STRING

        /**
         * Keys are each Tag's value string, so lookups must pass the tag in that same form.
         */
        private val tagMap = mapOf(
            Tag.DEDICATED_FILE_DF_NAME.value to HEX_STRING,
            Tag.APPLICATION_PRIORITY_INDICATOR.value to HEX_STRING,
            Tag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.value to HEX_STRING,
            Tag.APPLICATION_LABEL.value to ASCII_STRING,
            Tag.LANGUAGE_PREFERENCE.value to ASCII_STRING,
            Tag.APPLICATION_DEDICATED_FILE_ADF_NAME.value to HEX_STRING,
            Tag.KERNEL_ID.value to HEX_STRING,
            Tag.APPLICATION_PREFERRED_NAME.value to ASCII_STRING
        )
    }
}
