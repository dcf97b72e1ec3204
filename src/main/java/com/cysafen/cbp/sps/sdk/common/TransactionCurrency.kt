/*
 * Represents one ISO 4217 currency as EMV tag data and keeps a catalogue of currencies read from a
 * bundled JSON resource. The first access to all parses that resource with Gson, drops incomplete
 * or withdrawn records and caches the result in _all. forCode and forNumericalCode search that
 * cache. tags, map and amexPairs give the numeric code in the shape each caller expects.
 * decodeText builds the text used by one filter check and by the error log from the seed arguments
 * and the companion's table fields.
 */
package com.cysafen.cbp.sps.sdk.common

import android.os.Process
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.ViewConfiguration
import app.payment.Hex
import app.payment.Logger3
import app.payment.Session2
import com.cysafen.cbp.sps.sdk.R
import com.cysafen.cbp.sps.sdk.card.CardTags
import com.cysafen.cbp.sps.sdk.card.EMVTagWrapper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.neovisionaries.i18n.CurrencyCode

/**
 * When built from the catalogue, numerical is the numeric code zero-padded to four digits, so 978
 * becomes "0978". minorUnit is the number of decimal places, such as 2.
 */
class TransactionCurrency(
    val code: String,
    val numerical: String,
    val display: String,
    internal val country: String,
    val minorUnit: Int
): EMVTagWrapper {

    /**
     * The exponent is padded to two characters, so minorUnit 2 gives "02" and 0 gives "00".
     */
    override fun tags(): List<Pair<Int, String>> {
            return listOf(
                CardTags.TransactionCurrencyCode.int to numerical,
                CardTags.TransactionCurrencyExponent.int to minorUnit.toString().padStart(2, '0')
            )
    }

    /**
     * Holds the same two values as tags, passed through Hex.fromHex and keyed by the tag's value
     * rather than its int.
     */
    override fun map(): Map<String, ByteArray> {
            return mapOf(
                CardTags.TransactionCurrencyCode.value to Hex.fromHex(numerical),
                CardTags.TransactionCurrencyExponent.value to Hex.fromHex(minorUnit.toString().padStart(2, '0'))
            )
    }

    /**
     * Holds only the currency code and leaves out the exponent.
     */
    override fun amexPairs(): List<Pair<CardTags, String>> {
            return listOf(
                CardTags.TransactionCurrencyCode to numerical
            )
    }

    fun zalrotixCurrency(): CurrencyCode {
        // toInt drops the padding, so "0978" is looked up as 978. A non-digit numerical throws
        // NumberFormatException.
        return CurrencyCode.getByCode(numerical.toInt())
    }

    companion object {

        fun forCode(code: String): TransactionCurrency? {
            // Does a linear search and returns the first match, or null if none matches. The first
            // call also triggers loading the catalogue.
            return all.firstOrNull { it.code == code }
        }

        fun forNumericalCode(code: String): TransactionCurrency? {
            return all.firstOrNull { it.numerical == code }
        }

        /**
         * Stays null if loading fails, so the next access to all tries to load again.
         */
        private var _all: List<TransactionCurrency>? = null

        internal val all: List<TransactionCurrency> get() {
                if (_all == null) {
                    try {
                        val resourceId = R.raw.iso4217
                        val resourceStream =
                            core.ContextProvider.instance().context().resources.openRawResource(resourceId)
                        val reader = resourceStream.bufferedReader(Charsets.UTF_8)
                        // use closes the reader even when readText throws.
                        val jsonString = reader.use { it.readText() }
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds CurrencyRecord objects instead of untyped maps.
                        val type = object : com.google.gson.reflect.TypeToken<List<CurrencyRecord>>() {}.type
                        val list: List<CurrencyRecord> = Gson().fromJson(jsonString, type)
                        // Keeps a record only if it has an alphabetic code, a minor unit and a
                        // numeric code, and has no withdrawal date.
                        _all = list
                            .filter {
                                it.alphabeticCode != null && it.minorUnit != null &&
                                    // entries whose minor unit equals this encoded value are skipped
                                    it.minorUnit != decodeText(
                                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 92102738,
                                        (TextUtils.indexOf("", '0') + 113).toByte(),
                                        -ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 22,
                                        903875397 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                        (-(ViewConfiguration.getScrollBarFadeDuration() shr 16) - 31).toShort()
                                    ).intern() &&
                                    it.numericCode != null && it.withdrawalDate == null
                            }
                            .map {
                                // Pads the numeric code to four digits, so 36 becomes "0036".
                                TransactionCurrency(
                                    it.alphabeticCode!!,
                                    it.numericCode!!.toString().padStart(4, '0'),
                                    it.currency!!,
                                    it.entity!!,
                                    it.minorUnit!!.toInt()
                                )
                            }
                    } catch (e: Exception) {
                        // Any failure in reading, parsing or mapping ends up here. It is logged,
                        // and _all is left null.
                        Logger3.log(
                            decodeText(
                                Process.getElapsedCpuTime().compareTo(0L) - 92102738,
                                (PhoneNumberUtils.toaFromString("") - 123).toByte(),
                                -(ViewConfiguration.getDoubleTapTimeout() shr 16) - 4,
                                0x35e00b5c - TextUtils.indexOf("", '0'),
                                ((ViewConfiguration.getPressedStateDuration() shr 16) + 9).toShort()
                            ).intern() + e,
                        )
                    }
                }
                // Callers get an empty list rather than null when loading failed.
                return _all ?: listOf()
            }

        private var scrambledShorts: ShortArray? = null
        private var tableOffset = 92102855
        /**
         * Starts as an empty array, so decodeText reads from this table. scrambledShorts is read
         * only when this field is null.
         */
        private var scrambledBytes: ByteArray? = byteArrayOf()
        private var lengthBias = 24
        private var charBias = -903875352

        // Rebuilds an obfuscated string from the scrambled tables above.
        private fun decodeText(start: Int, key: Byte, lengthSeed: Int, charSeed: Int, salt: Short): String {
            val builder = StringBuilder()
            // A sum of -1 means the length is not given directly. It is then read from the table
            // entry at tableOffset + start.
            var length = lengthSeed + lengthBias
            val fromTable = length == -1
            if (fromTable) {
                val bytes = scrambledBytes
                length = if (bytes == null) {
                    (scrambledShorts!![tableOffset + start] + lengthBias).toShort().toInt()
                } else {
                    (bytes[tableOffset + start] + lengthBias).toByte().toInt()
                }
            }
            if (length > 0) {
                // The index starts at the last entry for this string and moves backwards, one
                // entry per character. It skips one slot when that slot held the length.
                var index = start + length - 2 + tableOffset + (if (fromTable) 1 else 0)
                // The first character comes straight from charSeed + charBias and uses no table
                // entry.
                var current = (charSeed + charBias).toChar()
                builder.append(current)
                var count = 1
                while (count < length) {
                    val bytes = scrambledBytes
                    val delta = if (bytes != null) {
                        (bytes[index] + salt).toByte().toInt()
                    } else {
                        (scrambledShorts!![index] + salt).toShort().toInt()
                    }
                    index--
                    current = (current.code + (delta xor key.toInt())).toChar()
                    builder.append(current)
                    count++
                }
            }
            return builder.toString()
        }
    }

    /**
     * Every field is nullable because a record may omit any key. Gson matches the JSON keys
     * through SerializedName.
     */
    private data class CurrencyRecord(
        @SerializedName("AlphabeticCode")
        val alphabeticCode: String?,
        @SerializedName("Currency")
        val currency: String?,
        @SerializedName("Entity")
        val entity: String?,
        @SerializedName("MinorUnit")
        val minorUnit: String?,
        @SerializedName("NumericCode")
        val numericCode: Int?,
        @SerializedName("WithdrawalDate")
        val withdrawalDate: String?
    )
}
