/*
 * Turns a transaction decline reason from the SDK into a localized string for display, and tells
 * whether the decline can be retried. Both public methods look up the reason code's enum ordinal
 * in DeclineCodeMap.codeIndexTable and branch on the resulting message index, so the table and the
 * two when blocks must stay in step. Codes missing from the table read as index 0 and fall to the
 * else branches. That gives an unknown-reason message with the reason's own text appended, and not
 * retryable. decodeString supplies the text placed between that message and the reason text.
 */
package app.ui

import android.content.Context
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason

/**
 * Maps a [TransactionDeclineReason] to a localized user-facing message.
 */
object DeclineReasonMessages {

    /**
     * Resolves each string through the context's resources, so the message follows the locale in
     * effect at call time.
     */
    fun getDeclineMessage(reason: TransactionDeclineReason, context: Context): String {
        val r = context.resources
        // Index 0 is the default for any code not set in the table and hits the else branch. For
        // example, an SDK code with no entry yields the unknown message rather than an exception,
        // because the table is sized from values().
        return when (DeclineCodeMap.codeIndexTable[reason.code.ordinal]) {
            1 -> r.getString(R.string.decline_reason_amount_unauthorized)
            2 -> r.getString(R.string.decline_reason_pin_required)
            3 -> r.getString(R.string.decline_reason_pin_max_reached)
            4 -> r.getString(R.string.decline_reason_pin_wrong)
            5 -> r.getString(R.string.decline_reason_pin_wrong_last_try)
            6 -> r.getString(R.string.decline_reason_bank_network)
            // Index 7 (BankNetwork) shares the bank network string with index 6 (BankError).
            7 -> r.getString(R.string.decline_reason_bank_network)
            8 -> r.getString(R.string.decline_reason_bank_unknown)
            9 -> r.getString(R.string.decline_reason_card_capture)
            10 -> r.getString(R.string.decline_reason_card_expired)
            11 -> r.getString(R.string.decline_reason_card_lost)
            12 -> r.getString(R.string.decline_reason_card_stolen)
            13 -> r.getString(R.string.decline_reason_contact_customer_bank)
            14 -> r.getString(R.string.decline_reason_customer_invalid_number)
            15 -> r.getString(R.string.decline_reason_customer_transaction_forbidden)
            16 -> r.getString(R.string.decline_reason_insufficient_fund)
            17 -> r.getString(R.string.decline_reason_wallet_transaction_forbidden)
            18 -> r.getString(R.string.decline_reason_wallet_invalid)
            19 -> r.getString(R.string.decline_reason_suspected_fraud)
            // Index 20 is TransactionReplay, shown as a request to tap again.
            20 -> r.getString(R.string.decline_reason_tap_again)
            else -> {
                buildString {
                    append(r.getString(R.string.decline_reason_unknown))
                    // decodeString yields the text joining the unknown message and the raw reason
                    // text. Its length argument must not exceed four chars, the most that two
                    // encoded ints can produce.
                    append(decodeString(intArrayOf(-207043461,-652809629), 2 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)))
                    append(reason.text)
                }
            }
        }
    }

    /**
     * Returns true for PIN required, wrong PIN and last-try wrong PIN declines.
     */
    fun isRetryable(reason: TransactionDeclineReason): Boolean {
        // Reads the same table as getDeclineMessage, so a code left out of DeclineCodeMap is never
        // retryable.
        return when (DeclineCodeMap.codeIndexTable[reason.code.ordinal]) {
            2, 4, 5 -> true  // PIN_REQUIRED, PIN_WRONG, PIN_WRONG_LAST
            else -> false
        }
    }

    /**
     * Key material for decodeString. Each call clones it, so the array passed to
     * BlockCipher2.decode is a copy and not this field.
     */
    private var cipherKey: IntArray = IntArray(0)

    /** IntArray-encoded string decoder */
    private fun decodeString(encodedData: IntArray, len: Int): String {
        val cbuf = CharArray(4)
        // Each Int holds two 16-bit chars, so n ints decode to 2n chars; two ints give four.
        val decoded: CharArray = CharArray(encodedData.size shl 1)
        val key = cipherKey.clone()
        var i = 0
        // Consumes ints in pairs, one four-char block per step; an odd-length array would index
        // past its end at encodedData[i + 1].
        while (i < encodedData.size) {
            // Each int is split high half first: shr 16 gives the upper 16 bits, and toChar on the
            // unshifted int keeps the lower 16.
            cbuf[0] = (encodedData[i] shr 16).toChar()
            cbuf[1] = encodedData[i].toChar()
            cbuf[2] = (encodedData[i + 1] shr 16).toChar()
            cbuf[3] = encodedData[i + 1].toChar()
            // decodes the four chars in place
            BlockCipher2.decode(cbuf, key, false)
            // The block for pair index i lands at chars 2i to 2i+3. With i stepping by 2 the
            // blocks sit back to back, e.g. i = 2 fills chars 4 to 7.
            decoded[i shl 1] = cbuf[0]
            decoded[(i shl 1) + 1] = cbuf[1]
            decoded[(i shl 1) + 2] = cbuf[2]
            decoded[(i shl 1) + 3] = cbuf[3]
            i += 2
        }
        // Only the first len chars are returned. A len above 2 * encodedData.size would throw, and
        // decoded chars past len are dropped.
        return String(decoded, 0, len)
    }

    private var keyA: Char = '\ubf14'
    private var keyB: Char = '\ua317'
    private var keyC: Char = '\u929c'
    private var keyD: Char = '\ufbf3'

    /** CharArray-encoded string decoder; the first decoded char holds the length */
    private fun decodeChars(src: CharArray): String {
        val dst = CharArray(src.size)
        val cbuf = CharArray(2)
        var i: Int
        i = 0
        while (i < src.size) {
            cbuf[0] = src[i]
            cbuf[1] = src[i + 1]
            StringCipher.decode(cbuf, keyD, keyB, keyC, keyA)
            dst[i] = cbuf[0]
            dst[i + 1] = cbuf[1]
            i += 2
        }
        return String(dst, 1, dst[0].code)
    }

    /** Maps each decline code ordinal to its message index */
    object DeclineCodeMap {
        /**
         * Sized from the enum's value count so every ordinal is a valid index; entries not
         * assigned below stay 0.
         */
        val codeIndexTable = IntArray(TransactionDeclineReason.TransactionDeclineReasonCode.values().size).apply {
            this[TransactionDeclineReason.TransactionDeclineReasonCode.AmountUnauthorized.ordinal] = 1
            this[TransactionDeclineReason.TransactionDeclineReasonCode.PinRequired.ordinal] = 2
            this[TransactionDeclineReason.TransactionDeclineReasonCode.PinMaxReached.ordinal] = 3
            this[TransactionDeclineReason.TransactionDeclineReasonCode.PinWrong.ordinal] = 4
            this[TransactionDeclineReason.TransactionDeclineReasonCode.PinWrongLast.ordinal] = 5
            this[TransactionDeclineReason.TransactionDeclineReasonCode.BankError.ordinal] = 6
            this[TransactionDeclineReason.TransactionDeclineReasonCode.BankNetwork.ordinal] = 7
            this[TransactionDeclineReason.TransactionDeclineReasonCode.BankUnknown.ordinal] = 8
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CardCapture.ordinal] = 9
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CardExpired.ordinal] = 10
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CardLost.ordinal] = 11
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CardStolen.ordinal] = 12
            this[TransactionDeclineReason.TransactionDeclineReasonCode.ContactCustomerBank.ordinal] = 13
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CustomerInvalidNumber.ordinal] = 14
            this[TransactionDeclineReason.TransactionDeclineReasonCode.CustomerTransactionForbidden.ordinal] = 15
            this[TransactionDeclineReason.TransactionDeclineReasonCode.InsuficientFunds.ordinal] = 16
            this[TransactionDeclineReason.TransactionDeclineReasonCode.WalletTransactionForbidden.ordinal] = 17
            this[TransactionDeclineReason.TransactionDeclineReasonCode.WalletInvalid.ordinal] = 18
            this[TransactionDeclineReason.TransactionDeclineReasonCode.SuspectedFraud.ordinal] = 19
            this[TransactionDeclineReason.TransactionDeclineReasonCode.TransactionReplay.ordinal] = 20
        }
    }
}
