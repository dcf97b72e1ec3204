/*
 * Helpers for card data: one splits a CardTags name into words and rejoins them, one tests an
 * expiry against the current time, and one compares two byte arrays by their hex text. Strings
 * used as separators and filters come from decodeString at run time.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import java.text.ParseException
import java.util.Date

object CardTagUtils {

    @JvmStatic
    fun joinTagWords(tags: CardTags): String {
        val name = tags.name
        val words = mutableListOf<String>()
        var current = ""
        // For a name such as "CardNumber", the loop yields "Card" and "Number".
        for (c in name) {
            // An upper-case (or case-less) character starts a new word
            if (c.uppercaseChar() == c) {
                if (current.isEmpty().not()) words.add(current)
                current = ""
            }
            current += c
        }
        // The last word is added even when empty.
        words.add(current)
        if (words.contains(decodeString(""))) words.remove(decodeString(""))

        val separator = decodeString("")
        return words.joinToString(separator)
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun isExpired(expiry: ByteArray): Boolean {
        // Expired means the parsed date lies before now; a ParseException from parsing reaches the
        // caller.
        return Hex.parseMonthEnd(Hex.toHex(expiry)).before(Date())
    }

    @JvmStatic
    fun matches(format: ByteArray, id: ByteArray): Boolean {
        // Compares both hex strings over their common length
        if (format.isEmpty().not() && id.isEmpty().not()) {
            val fmt = Hex.toHex(format).replace(decodeString(""), "")
            val idh = Hex.toHex(id).replace(decodeString(""), "")
            // Only the shared prefix is compared, so "4111" matches "41".
            val n = kotlin.math.min(fmt.length, idh.length)
            return fmt.substring(0, n) == idh.substring(0, n)
        }
        return false
    }

    private val keyFirst = '\u6e06'
    private val keyFourth = '\u44c0'
    private val keySecond = '\u5d03'
    private val keyThird = '\uf226'

    private fun decodeString(source: String): String {
        val arr = source.toCharArray()
        val decoded = CharArray(arr.size)
        val pair = CharArray(2)
        // Characters go through PairSwapper two at a time; the first decoded character gives the
        // result's length, counted from index 1.
        for (i in arr.indices step 2) {
            pair[0] = arr[i]
            pair[1] = arr[i + 1]
            PairSwapper.swap(pair, keyFirst, keySecond, keyFourth, keyThird)
            decoded[i] = pair[0]
            decoded[i + 1] = pair[1]
        }
        return String(decoded, 1, decoded[0].code)
    }
}
