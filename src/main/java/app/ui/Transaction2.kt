/*
 * Holds one transaction record that Gson fills from JSON through the SerializedName keys, with
 * each private property read through its own getter. Each getter first advances one of two
 * counters kept in the companion object, cursor or position, by adding a fixed constant written as
 * bitwise arithmetic and reducing it modulo 128. The parity of that new value picks which branch
 * the getter takes. Some getters then write the other counter, so the branch a call takes depends
 * on every earlier getter call on any instance.
 */
package app.ui

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * Gson maps each JSON key named in SerializedName to the matching constructor property; uuid is
 * the only parameter with a default, so Kotlin callers may leave it out.
 */
data class Transaction2(
    @SerializedName("id")                   private val id: Int,
    @SerializedName("merchantId")           private val merchantId: Int?,
    @SerializedName("merchantContractCode") private val merchantContractCode: String?,
    @SerializedName("merchantCategoryCode") private val merchantCategoryCode: String?,
    @SerializedName("applicationLabel")     private val applicationLabel: String?,
    @SerializedName("maskedPan")            private val maskedPan: String?,
    @SerializedName("paymentMode")          private val paymentMode: String?,
    @SerializedName("transactionDate")      private val transactionDate: String?,
    @SerializedName("localDatetime")        private val localDatetime: String?,
    @SerializedName("amount")               private val amount: Double,
    @SerializedName("currency")             private val currency: String,
    @SerializedName("authorizationMode")    private val authorizationMode: String,
    @SerializedName("authorizationCode")    private val authorizationCode: String,
    @SerializedName("walletId")             private val walletId: String?,
    @SerializedName("userId")               private val userId: Int?,
    @SerializedName("status")               private val status: String?,
    @SerializedName("type")                 private val type: String?,
    @SerializedName("result")               private val result: String?,
    @SerializedName("completionMode")       private val completionMode: String?,
    @SerializedName("uuid")                 private val uuid: String? = null,
    @SerializedName("metadata")             private val metadata: List<KeyValuePair>?,
    @SerializedName("user")                 private val user: Person?,
    @SerializedName("entity")               private val entity: TransactionEntity?
) {
    // Shared state of the string decoders and of the parity counters stepped by every getter
    companion object {
        private var decryptKey: Long = 4624758805417259507L
        /**
         * cursor and position live in the companion, so all instances share them. They start at 0
         * and 1 and only have positive constants added before each modulo 128, which keeps them
         * between 0 and 127.
         */
        private var cursor: Int = 0
        private var position: Int = 1
        private var scratchChars: CharArray = charArrayOf()
        private var enabled: Boolean = true
        private var altBranch: Boolean = true
        private var charOffset: Int = 131
    }

    // Decodes the messages of the non-null parameter checks and steps the counter
    init {
        decryptChars(charArrayOf()).intern()
        val s15: String = decryptChars(charArrayOf()).intern()
        // With position still at its start value 1, cursor becomes 56.
        val i1 = position + 56 - 1
        cursor = i1 % 128
        val bs: ByteArray = byteArrayOf()
        // Color.argb with all four channels 0 packs to 0, so i3 and i4 are 0, i5 is 254 and i6 is
        // -127. The argument passed two lines below reduces to i5 + i6 = 127.
        val i3 = -Color.argb(0, 0, 0, 0)
        val i4 = i3 and 0x7f
        val i5 = (i3 xor 0x7f or i4) shl 1
        val i6 = -((i3 or 0x7f) and i4.inv())
        decodeString(null, bs, null, ((i5 or i6) shl 1) - (i6 xor i5)).intern()
    }

    fun getId(): Int {
                val i: Int
                try {
                    i = position
                } catch (e: Exception) {
                    throw e
                }
                // These steps add 111: (i xor 0x6f) plus twice (i and 0x6f) equals i + 0x6f. From
                // position 1, cursor becomes 112, which is even, so i5 is 94 and id is returned
                // directly.
                val i1 = i and 0x6f
                val i2 = (i or 0x6f) and i1.inv()
                val i3 = -(-(i1 shl 1))
                val i4 = (i2 xor i3) + ((i2 and i3) shl 1)
                cursor = i4 % 128
                val i5 = if (i4 % 2 != 0) 91 else 94
        return if (i5 != 91) {
            this.id
        } else {
            (null as Transaction2?)!!.superHashCode()
            id
        }
    }

    fun getMerchantId2(): Int? {
        val i2 = cursor
        val i3 = i2 and 0x3b
        // xor plus twice the and is a sum, so position becomes (cursor + 59) mod 128.
        val i = ((i2 or 0x3b) and i3.inv()) + (i3 shl 1)
        val i1 = i % 128
        position = i1
        val i4 = if (i % 2 == 0) 1 else 0
        val integer: Int? = if (i4 != 1) {
            merchantId
        } else {
            val value = merchantId
            (null as Array<Any>?)!!.size
            value
        }
        // position + 61, reduced modulo 128, becomes the next cursor.
        val i5 = position + 62 - 1
        cursor = i5 % 128
        return integer
    }

    fun getMerchantContractCode2(): String? {
        val i = position
        // The and of two numbers plus their or equals their sum, so cursor becomes (position + 97)
        // mod 128.
        val i1 = (i and 0x61) + (i or 0x61)
        val i2 = i1 % 128
        cursor = i2
        val i3 = i1 % 2
        val s: String? = merchantContractCode
        val i5 = cursor
        // Adds 113 to the new cursor; an odd sum returns the field at once.
        val i4 = (i5 and 0x71) + (i5 or 0x71)
        position = i4 % 128
        if (i4 % 2 != 0) {
            return s
        }
        (null as Array<Any>?)!!.size
        return s
    }

    fun getMerchantCategoryCode2(): String? {
        val i = position
        val i1 = i + 51 - 1
        // The and with 0.inv() keeps i1 and the or with all ones gives -1, so the sum subtracts
        // one and cursor is (position + 49) mod 128.
        val i2 = (i1 and 0.inv()) + (i1 or 0xffffffff.toInt())
        val i3 = i2 % 128
        cursor = i3
        val i4 = if (i2 % 2 != 0) 0 else 1
        val s: String? = if (i4 != 0) {
            merchantCategoryCode
        } else {
            val value = merchantCategoryCode
            (null as Array<Any>?)!!.size
            value
        }
        val i7 = position
        // xor plus twice the and adds 31.
        val i5 = (i7 xor 0x1f) + ((i7 and 0x1f) shl 1)
        cursor = i5 % 128
        if (i5 % 2 == 0) {
            return s
        }
        (null as Transaction2?)!!.superHashCode()
        return s
    }

    fun getApplicationLabel(): String? {
        val i = position
        val i1 = i xor 0x4d
        val i2 = (i and 0x4d or i1) shl 1
        val i3 = -i1
        // Since a + b equals twice (a or b) minus (a xor b), i4 is i2 + i3, that is 2·(i or 0x4d)
        // − (i xor 0x4d) = i + 77.
        val i4 = ((i2 or i3) shl 1) - (i2 xor i3)
        cursor = i4 % 128
        val s: String? = applicationLabel
        if (i4 % 2 != 0) {
        (null as Transaction2?)!!.superHashCode()
        }
        val i8 = position
        // The inner or-of-ands is i8 xor 0x69, and negating then inverting it yields that value
        // minus one, so i6 works out to i8 + 105. From position 1 this gives 106, which is even,
        // so the field is returned.
        val i6 = ((i8 or 0x69) shl 1) - (-(i8.inv() and 0x69 or (i8 and 0x69.inv()))).inv() - 1
        cursor = i6 % 128
        if (i6 % 2 == 0) {
            return s
        }
        (null as Array<Any>?)!!.size
        return s
    }

    fun getMaskedPan(): String? {
            val i = cursor
            val i1 = i + 24
            // The inv of i1 is -i1 - 1, so adding 2·i1 leaves i1 - 1, giving position = (cursor +
            // 23) mod 128. The write below replaces it, because cursor does not change in between.
            val i2 = i1.inv() + ((i1 and 0.inv()) shl 1)
            val i3 = i2 % 128
            position = i3
            val s: String? = maskedPan
            val i5 = cursor
            val i6 = i5 and 0x51
            val i7 = (i5 xor 0x51) or i6
            // i6 + i7 is (cursor and 0x51) + (cursor or 0x51) = cursor + 81. For example, cursor
            // 10 gives 91, which is odd, so the field returns at once.
            val i8 = (i6 xor i7) + ((i7 and i6) shl 1)
            position = i8 % 128
            if (i8 % 2 != 0) {
                return s
            }
            (null as Array<Any>?)!!.size
            return s
    }

    fun getPaymentMode(): String? {
        val i = position
        val i1 = (i and 0x45)
        // i2 reduces to i or 0x45, and adding it to i and 0x45 gives position + 69.
        val i2 = -(-(i xor 0x45 or i1))
        val i3 = (i1 and i2) + (i2 or i1)
        cursor = i3 % 128
        val s: String? = paymentMode
        if (i3 % 2 != 0) {
        (null as Transaction2?)!!.superHashCode()
        }
        return s
    }

    fun getTransactionDate(): String? {
        val i = position
        val i1 = (i xor 0x5e) + ((i and 0x5e) shl 1)
        // i1 is position + 94 and this step subtracts one, leaving cursor at (position + 93) mod
        // 128.
        val i2 = (i1 and 0.inv()) + (i1 or 0xffffffff.toInt())
        cursor = i2 % 128
        if (i2 % 2 != 0) {
            val s: String? = transactionDate
            val i5 = 69 / 0
            return s
        }
        return transactionDate
    }

    fun getLocalDatetime(): String? {
        val i = cursor
        val i1 = i and 0x2d
        // i2 is cursor or 0x2d, so i3 equals i1 + i2 = cursor + 45, which is stored into position.
        val i2 = -(-(i xor 0x2d or i1))
        val i3 = ((i1 or i2) shl 1) - (i2 xor i1)
        position = i3 % 128
        val s: String? = localDatetime
        if (i3 % 2 == 0) {
        (null as Transaction2?)!!.superHashCode()
        }
        return s
    }

}
