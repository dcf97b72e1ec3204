/*
 * Holds one payment transaction request as private fields with Gson serialized names, and gives it
 * field-by-field equals and hashCode and a toString that joins field values with labels built at
 * runtime. The constructor only hands its arguments to the init block, and no method shown changes
 * a field afterwards. Labels come from two companion helpers: decodeChars mixes a char table with
 * xorKey and a key char, and decodeString passes char pairs through PairCipher.transform with four
 * key chars. All methods read and update the companion counters flowState and flowStep, and the
 * parity of a counter sum picks the branch. Because these counters are shared by every instance,
 * the outcome of a call can depend on earlier calls on any instance.
 */
package app.payment

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import kotlin.math.sign

/**
 * The parameters are not properties, so the init block is their only path into the fields; date is
 * stored as localDateTime, and originalTransactionId may be left out and stays null.
 */
class TransactionRequest(
    attestationId: String?,
    userId: Int?,
    walletId: String,
    transactionId: String,
    date: String,
    amount: Long?,
    originalTransactionId: Int? = null,
) {
    @SerializedName("attestationId")
    private var attestationId: String? = null

    @SerializedName("userId")
    private var userId: Int? = null

    @SerializedName("walletId")
    private var walletId: String

    @SerializedName("transactionId")
    private val transactionId: String

    /**
     * Gson reads and writes this under the key localDateTime, while the constructor takes it as
     * date.
     */
    @SerializedName("localDateTime")
    private var localDateTime: String

    @SerializedName("amount")
    private var amount: Long? = null

    @SerializedName("originalTransactionId")
    private var originalTransactionId: Int? = null

    /**
     * Everything here is static state for all instances, and no locking is used, so calls on
     * different threads change the same counters.
     */
    companion object {
        // Branch state shared by all methods; its parity selects the path taken.
        private var flowState: Int = 0
        /**
         * Each counter update takes modulo 128 of a non-negative sum, so both counters stay in 0
         * to 127.
         */
        private var flowStep: Int = 1

        // Table read by decodeChars.
        private val encodedChars = CharArray(0)
        /**
         * Multiplied by the char index in decodeChars, so each position of the output gets a
         * different mask.
         */
        private var xorKey = -9014201288728106848L
        /**
         * The four key chars are always passed to PairCipher.transform in this order.
         */
        private var keyFirst = '\uc300'
        private var keySecond = '\uc476'
        private var keyThird = '\ub2f3'
        private var keyFourth = '\u1d58'

        /**
         * Builds a string of length chars, each from the table entry at offset plus index, mixed
         * with index times xorKey and with key, then cut to one char by toInt().toChar(); offset
         * plus length must stay inside encodedChars.
         */
        private fun decodeChars(offset: Int, key: Char, length: Int): String {
            val start = flowStep + 7
            flowState = start % 128
            val cArr = CharArray(length)
            var i = 0
            while (i < length) {
                // flowState does not change inside the loop, so mix and the branch are the same
                // for every char; for example, with flowStep 1 on entry, flowState becomes 8 and
                // mix is 45, which is odd, so each char takes the first branch.
                val mix = flowState + 37
                flowStep = mix % 128
                if (mix % 2 != 0) {
                    cArr[i] = (encodedChars[offset + i].code.toLong() xor (i * xorKey) xor key.code.toLong()).toInt().toChar()
                    i++
                } else {
                    cArr[i] = (encodedChars[offset ushr i].code.toLong() % (i.toLong() xor xorKey) / key.code.toLong()).toInt().toChar()
                    i += 124
                }
            }
            val decoded = String(cArr)
            // The counter is advanced once more after decoding, so the next caller starts from a
            // new state.
            flowState = (flowStep + 85) % 128
            return decoded
        }

        /**
         * Turns str into chars two at a time, so its length must be even; a null str leaves source
         * null and the double-bang throws NullPointerException.
         */
        private fun decodeString(str: String?): String {
            var source: CharArray? = null
            if (str != null) {
                flowState = (flowStep + 89) % 128
                source = str.toCharArray()
            }
            val chars = source!!
            val r = CharArray(chars.size)
            // One two-char buffer is used for every pair, and the pair is read back from it after
            // transform, so that call must write its result into the array it gets.
            val temp = CharArray(2)
            for (i in chars.indices step 2) {
                temp[0] = chars[i]
                temp[1] = chars[i + 1]
                PairCipher.transform(temp, keyFirst, keySecond, keyThird, keyFourth)
                r[i] = temp[0]
                r[i + 1] = temp[1]
                flowState = (flowStep + 49) % 128
            }
            // The first decoded char holds the length of the text that follows it.
            return String(r, 1, r[0].code)
        }
    }

    init {
        this.attestationId = attestationId
        this.userId = userId
        this.walletId = walletId
        this.transactionId = transactionId
        this.localDateTime = date
        this.amount = amount
        this.originalTransactionId = originalTransactionId
    }

    /**
     * Checks the seven fields in declaration order and stops at the first one that differs;
     * nullable fields use Kotlin's null-safe equality, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val entry = flowState + 73
        flowStep = entry % 128
        if (entry % 2 == 0) {
            // This branch always fails with a NullPointerException.
            throw NullPointerException()
        }
        if (this === other) {
            flowState = (flowStep + 27) % 128
            return true
        }
        if (other !is TransactionRequest) {
            val next = (flowStep + 95) % 128
            flowState = next
            flowStep = (next + 85) % 128
            return false
        }
        if (attestationId != other.attestationId) {
            val next = (flowState + 93) % 128
            flowStep = next
            val last = next + 65
            flowState = last % 128
            if (last % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        if (userId != other.userId) {
            val next = flowStep + 113
            flowState = next % 128
            val result = next % 2 != 0
            flowStep = (flowState + 5) % 128
            return result
        }
        if (walletId != other.walletId) {
            flowStep = (flowState + 63) % 128
            return false
        }
        if (transactionId != other.transactionId) {
            flowStep = (flowState + 33) % 128
            val next = flowStep + 63
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        if (localDateTime != other.localDateTime) {
            val base = flowStep
            flowState = (base + 73) % 128
            flowState = (base + 125) % 128
            return false
        }
        if (amount != other.amount) {
            val next = (flowState + 21) % 128
            flowStep = next
            val last = next + 87
            flowState = last % 128
            if (last % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        // The counter value is saved here because both the last field check and the final parity
        // check start from it.
        val base = flowState
        if (originalTransactionId != other.originalTransactionId) {
            val next = (base + 97) % 128
            flowStep = next
            flowState = (next + 107) % 128
            return false
        }
        val last = base + 75
        flowStep = last % 128
        if (last % 2 == 0) {
            throw NullPointerException()
        }
        return true
    }

    /**
     * Folds the same seven fields in the same order as equals, multiplying by 31 with Int overflow
     * wrapping; a null attestationId, userId or amount adds 0.
     */
    override fun hashCode(): Int {
        val entry = flowState + 11
        flowStep = entry % 128
        if (entry % 2 == 0) {
            // This branch always fails with a NullPointerException.
            throw NullPointerException()
        }
        val attestation = attestationId
        var result = if (attestation != null) {
            val hash = attestation.hashCode()
            flowState = (flowStep + 83) % 128
            hash
        } else {
            val base = flowStep
            flowState = (base + 29) % 128
            flowState = (base + 79) % 128
            0
        }
        val user = userId
        result = result * 31 + if (user != null) {
            val hash = user.hashCode()
            flowStep = (flowState + 19) % 128
            hash
        } else {
            val next = (flowState + 87) % 128
            flowStep = next
            flowState = (next + 35) % 128
            0
        }
        // For example, with no attestationId or userId and walletId, transactionId and
        // localDateTime hashing to 1, 2 and 3, result goes 0, 1, 33, 1026, then a null amount
        // makes it 31806 before the last field.
        result = result * 31 + walletId.hashCode()
        result = result * 31 + transactionId.hashCode()
        result = result * 31 + localDateTime.hashCode()
        val amountValue = amount
        result = result * 31 + if (amountValue != null) {
            val hash = amountValue.hashCode()
            flowState = (flowStep + 43) % 128
            hash
        } else {
            val base = flowState
            flowStep = (base + 123) % 128
            flowStep = (base + 47) % 128
            0
        }
        val original = originalTransactionId
        result = result * 31 + if (original != null) {
            val hash = original.hashCode()
            flowStep = (flowState + 23) % 128
            hash
        } else {
            val next = flowStep + 89
            flowState = next % 128
            val hash = if (next % 2 != 0) 1 else 0
            flowState = (flowStep + 57) % 128
            hash
        }
        val last = flowStep + 119
        flowState = last % 128
        if (last % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Concatenates labels and field values in declaration order; the decodeChars arguments are
     * constants adjusted by platform calls.
     */
    override fun toString(): String {
        val groupType = -ExpandableListView.getPackedPositionType(0L)
        val childSign = -ExpandableListView.getPackedPositionForChild(0, 0).sign
        val mode = View.MeasureSpec.getMode(0)
        val head = decodeChars(25 + groupType, (15682 + childSign).toChar(), 39 + mode).intern()
        // Kotlin's toString on a null receiver gives the text null, so missing values still print.
        val attestationText = attestationId.toString()
        val userLabel = decodeString("").intern()
        val userText = userId.toString()
        // Color.alpha(0) is 0, so the wallet label is read from offset 64 with length 11.
        val walletOffset = Color.alpha(0) + 64
        val walletKey = AndroidCharacter.getEastAsianWidth('0') - 4
        val walletLength = Color.alpha(0) + 11
        val walletLabel = decodeChars(walletOffset, walletKey.toChar(), walletLength).intern()
        val transactionLabel = decodeString("").intern()
        val dateLabel = decodeString("").intern()
        // Color.alpha(0) is 0 here too, so this offset is 75.
        val amountOffset = 75 + Color.alpha(0)
        val uptimeSign = -SystemClock.uptimeMillis().sign
        val amountLength = Process.getGidForName("") + 10
        val amountLabel = decodeChars(amountOffset, (14077 + uptimeSign).toChar(), amountLength).intern()
        val amountText = amount.toString()
        val cpuSign = -Process.getElapsedCpuTime().sign
        // Color.blue(0) is 0, so the key char is built from 10202 unchanged.
        val blue = -Color.blue(0)
        val fadeShift = ViewConfiguration.getScrollBarFadeDuration() shr 16
        val text = head + attestationText + userLabel + userText + walletLabel + walletId +
            transactionLabel + transactionId + dateLabel + localDateTime + amountLabel + amountText +
            decodeChars(cpuSign + 85, (blue + 10202).toChar(), fadeShift + 24).intern() + originalTransactionId
        // The counters are advanced only after the whole text is built, so each decode above sees
        // the state left by the one before it.
        flowState = (flowStep + 39) % 128
        return text
    }
}
