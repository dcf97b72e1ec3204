/*
 * Builds terminal payment data from one transaction amount, the currency current at construction
 * and a payment profile. Construction copies the tags of all three sources into the inherited
 * paymentData map. Each getter builds a fresh view from the same sources on every read, in
 * transaction, currency, profile order.
 */
package app.payment

import com.zalrotix.transaction.TransactionType
import com.cysafen.cbp.sps.sdk.card.CardTags
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.sylatix.terminalsdk.objects.PaymentData
import com.neovisionaries.i18n.CurrencyCode
import java.math.BigDecimal
import kotlin.math.pow

class TransactionPaymentData(
    private val transaction: AmountTagWrapper,
    private val profile: PaymentProfile
) : PaymentData() {

    companion object {
        private const val DECODE_MASK = '\u50ce'

        // Rebuilds an obfuscated string from its text, key and state characters.
        private fun decode(text: String, offset: Int, key: String, state: String, mask: Char): String {
            val source = text.toCharArray()
            val keyChars = key.toCharArray()
            val stateChars = state.toCharArray()
            // Works on copies from toCharArray, so the caller's strings stay unchanged; key needs
            // at least four characters and state at least three.
            keyChars[0] = (mask.code xor keyChars[0].code).toChar()
            stateChars[2] = (stateChars[2].code + offset).toChar()
            val out = CharArray(source.size)
            for (index in source.indices) {
                KeyStream.advance(keyChars, stateChars, index)
                // Each character is XORed with the key character at (index + 3) % 4, read after
                // advance runs, and with DECODE_MASK.
                out[index] = (source[index].code xor keyChars[(index + 3) % 4].code xor DECODE_MASK.code).toChar()
            }
            return String(out)
        }
    }

    /**
     * Declared before init because Kotlin runs initializers in textual order and init reads this
     * value.
     */
    private val currency: TransactionCurrency = CurrencyLookup.instance.currentCurrency()

    init {
        val items = mutableListOf<Pair<Any, Any>>()
        items.addAll(transaction.tagValues)          // amount tags
        items.addAll(currency.tags())                 // currency tags
        items.addAll(profile.paymentTags())           // profile tags

        // A key repeated across sources keeps the last value written, so profile tags win.
        for ((key, value) in items) {
            @Suppress("UNCHECKED_CAST")
            (paymentData as MutableMap<Any, Any>)[key] = value
        }
    }

    val currencyCode: CurrencyCode get() = currency.zalrotixCurrency()

    val transactionType: TransactionType get() = profile.transactionType()

    val amount: BigDecimal
        get() = toDecimal(transaction.amount, currency.minorUnit)

    val fieldPairs: List<Pair<EventType, Any>>
        get() {
            val list = mutableListOf<Pair<EventType, Any>>()
            list += EventType.AMOUNT to transaction.amount
            list += EventType.CURRENCY_CODE to currency.code
            list += EventType.PAYMENT_PROFILE to profile.name
            return list
        }

    val buildTagMap: Map<String, ByteArray>
        get() {
            // LinkedHashMap keeps insertion order, and later += entries replace earlier ones that
            // have equal keys.
            val map = LinkedHashMap<String, ByteArray>()
            map += transaction.tagMap()
            map += currency.map()
            map += profile.tagMap()
            return map
        }

    val cardTagPairs: List<Pair<CardTags, String>>
        get() {
            val list = mutableListOf<Pair<CardTags, String>>()
            list += transaction.cardTagPairs()
            list += currency.amexPairs()
            list += profile.cardTagPairs()
            return list
        }

    val isStandardProfile: Boolean
        get() = profile == PaymentProfile.STANDARD

    private fun toDecimal(value: Long, decimals: Int): BigDecimal {
        // Shifts minor units into major units as text, e.g. 1234 with decimals 2 gives 12.34.
        var result = (value.toDouble() / 10.0.pow(decimals)).toString()
        val intPart = result.split(decode("", 0x25d7bc17, "", "", '\u3e02')).last()
        // Pads the last split piece with zeros up to decimals characters, e.g. one '0' for a
        // one-character piece when decimals is 2.
        if (intPart.length < decimals) {
            result = result.padEnd(result.length + decimals - intPart.length, '0')
        }
        return BigDecimal(result)
    }

    fun formatAmount(): String {
        // The decoded text is padded with zeros to at least minorUnit + 1 characters, e.g. three
        // for minorUnit 2.
        val decimals = Integer.parseInt(decode("", 0x7760a8bd, "", "", '\u639c').padEnd(1 + currency.minorUnit, '0'))
        val human = transaction.amount.toDouble() / decimals
        return "$human ${currency.display}"
    }
}
