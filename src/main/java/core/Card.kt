package core

import android.app.Activity
import app.payment.Hex
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import com.neovisionaries.i18n.CurrencyCode
import com.zalrotix.transaction.TransactionType
import com.zalrotix.utils.tlv.TlvItem
import com.zalrotix.utils.tlv.TlvLength
import com.zalrotix.utils.tlv.TlvTag
import java.math.BigDecimal

/** What reads a card for a payment: the contactless kernel bridge (sdk/card/CBManager). */
interface CardProcessor {
    fun readCard(
        activity: Activity,
        config: CardConfig,
        cardData: ByteArray,
        responseData: ByteArray,
        extras: List<String>?,
        request: PaymentRequest,
        callback: Callback,
        transactionId: String?,
        reason: TransactionDeclineReason?
    )

    fun cancel()

    fun getVersions(): String

    fun selectCardType(type: CardType)
}

/** The card networks the SDK reads. */
enum class CardScheme {
    DEFAULT, CB, VISA, MASTERCARD, AMEX, DISCOVER;

    companion object {
        fun of(kernel: KernelName?): CardScheme = when (kernel) {
            KernelName.CB -> CB
            KernelName.Visa -> VISA
            KernelName.Mastercard -> MASTERCARD
            KernelName.Amex -> AMEX
            KernelName.Discover -> DISCOVER
            null -> DEFAULT
        }
    }
}

/** How a card read is set up: the scheme (preferred kernel) and the card product. */
class CardConfig(private val scheme: CardScheme, val cardType: CardType) {
    fun details(): CardConfig = this

    fun scheme(): CardScheme = scheme
}

/** A payment's amount, currency and kind, as the kernel takes them. */
class PaymentRequest(val amount: BigDecimal, val currency: CurrencyCode, private val type: TransactionType) {
    fun transactionType(): TransactionType = type

    companion object {
        /** Obfuscated entries: key sum 1 gives the amount of args[0], key sum 0 its currency. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            1 -> (args[0] as PaymentRequest).amount
            0 -> (args[0] as PaymentRequest).currency
            else -> throw IllegalArgumentException("PaymentRequest.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

/** A finished card read: the scheme, the kernel's outcome data and whether the card asked for a PIN. */
class CardReadOutcome(val scheme: CardScheme, val tags: List<TlvItem>?, val pinRequested: Boolean) {
    /** Whether the kernel gave the outcome data the authorization needs. */
    fun isComplete(): Boolean = !tags.isNullOrEmpty()
}

/** An APDU the card answered with an error status. */
class ApduError(private val command: String, private val response: String, private val statusWord: String) {
    fun command(): String = command
    fun response(): String = response
    fun statusWord(): String = statusWord
}

/** Whether the card of the payment under way has been read (the kernel's "card read" display event). */
object CardReadNotifier {
    @Volatile
    var cardRead = false
        private set

    fun reset() {
        cardRead = false
    }

    fun notifyRead(notice: Boolean?) {
        if (notice == true) cardRead = true
    }
}

/** The terminal data the kernels get before they start: the transaction currency of the merchant. */
class TerminalTags private constructor() {
    private fun currencyTags(): List<TlvItem> = try {
        CurrencyProvider.shared.currency().map().map { (tag, value) ->
            TlvItem(TlvTag(Hex.fromHex(tag)), TlvLength.fromValue(value.size), value)
        }
    } catch (e: IllegalStateException) {
        emptyList()
    }

    fun defaultTags(): List<TlvItem> = currencyTags()

    fun payWaveTags(): List<TlvItem> = currencyTags()

    companion object {
        val instance = TerminalTags()
    }
}

object SdkUtils {
    fun toHex(bytes: ByteArray?): String = if (bytes == null) "" else Hex.toHex(bytes)

    fun fromHex(text: String): ByteArray = Hex.fromHex(text)

    /** Whether the activity can no longer host a card read (finishing or destroyed). */
    fun isBlocked(activity: Activity): Boolean =
        activity.isFinishing || activity.isDestroyed
}

/** Counts the SDK's business events (accepted payments) for its traces. */
class EventTracker private constructor() {
    private val counts = java.util.concurrent.ConcurrentHashMap<TraceOperation, Int>()

    fun track(event: TraceOperation) {
        counts.merge(event, 1, Int::plus)
    }

    fun count(event: TraceOperation): Int = counts[event] ?: 0

    companion object {
        val instance = EventTracker()
    }
}

/** Where a log line goes: the device log, or also the SDK's remote traces. */
enum class LogTarget { Local, Remote }

/** The NFC channel to the card (its last failure and APDU error): one class, [app.payment.NfcSession]. */
typealias CardChannel = app.payment.NfcSession
