/*
 * Holds the outcome of a payment request as read by Gson: an authorized flag, an optional receipt,
 * reason and error text, and a payment id that callers set separately. Every accessor, equals,
 * hashCode and toString first advances the two shared counters stateA and stateB in the companion,
 * using masked arithmetic that reduces to plain addition, and then reads or compares the fields.
 * equals and hashCode cover authorized, error, reason and paymentReceipt and leave paymentId out,
 * and so does toString. toString builds its text from pieces that decode produces, and decode
 * requires non-null text arguments.
 */
package app.payment

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName

class PaymentResponse : Describable {
    @SerializedName("authorized")
    private var authorized = false

    @SerializedName("paymentReceipt")
    private var paymentReceipt: TransactionDetails? = null

    @SerializedName("reason")
    private var reason: String? = null

    @SerializedName("error")
    private var error: String? = null

    private var paymentId: String? = null

    val isAuthorized: Boolean
        get() {
            // Advances the counters so that stateA becomes (stateB + 113) % 128. For example,
            // stateB 20 gives 133 % 128 = 5.
            val i = stateB + 114 - 1
            stateA = i % 128
            val authorized: Boolean = this.authorized
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            val i3 = stateA
            val i4 = i3 and 0x2f
            // The masked expression equals stateA + 47, because (a and b) + (a or b) is a + b.
            // With stateA 10, this stores 57 in stateB.
            val i5 = i4 - ((i3 xor 0x2f) or i4).inv() - 1
            stateB = i5 % 128
            if (i5 % 2 != 0) {
                throw NullPointerException()
            }
            return authorized
        }

    fun getError(): String? {
        val i = stateA
        // i1 is stateA + 66 by the same sum identity. The next line subtracts one, because ((x or
        // -1) shl 1) is -2 and x.inv() is -x - 1. So stateA 3 leaves 68 in stateB.
        val i1 = (i and 0x42) + (i or 0x42)
        val i2 = ((i1 or -1) shl 1) - i1.inv()
        stateB = i2 % 128
        val error: String? = this.error
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return error
    }

    fun getReason(): String? {
        val i = stateB
        val i1 = i and 0x6f
        // This reduces to (stateB + 111) % 128, and the following mix adds 69. So stateB 0 gives
        // stateA 111, and then stateB becomes (111 + 69) % 128 = 52.
        val i2 = (i1 + ((i xor 0x6f) or i1)) % 128
        stateA = i2
        val reason: String? = this.reason
        val i3 = i2 xor 0x45
        val i4 = (((i2 and 0x45) or i3) shl 1) - (-i3).inv() - 1
        stateB = i4 % 128
        if (i4 % 2 == 0) {
            return reason
        }
        throw NullPointerException()
    }

    fun getPaymentReceipt(): TransactionDetails? {
        val i = stateB
        val i1 = i and 0x27
        val i2 = ((i xor 0x27) or i1) shl 1
        val i3 = -(i1.inv() and (i or 0x27))
        // stateA is first set to (stateB + 39) % 128. A few steps later it is overwritten with
        // (stateB + 1) % 128, because (i and 1) + (i or 1) is i + 1. For example, stateB 40 ends
        // with stateA 41.
        stateA = (((i2 or i3) shl 1) - (i3 xor i2)) % 128
        val receipt: TransactionDetails? = paymentReceipt
        val i4 = i and 1
        val i5 = (i xor 1) or i4
        val i6 = (i4 and i5) + (i5 or i4)
        stateA = i6 % 128
        if (i6 % 2 == 0) {
            throw NullPointerException()
        }
        return receipt
    }

    fun getPaymentId(): String? {
        val i = stateB
        // i1 is stateB + 55, so 73 becomes 128 and is stored as 0.
        val i1 = (i and 0x37) + (i or 0x37)
        stateA = i1 % 128
        val paymentId: String? = this.paymentId
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        return paymentId
    }

    fun setPaymentId(str: String?) {
        val i = stateA
        val i1 = i and 0x2b
        // This collapses to stateA + 43, because twice (i or 0x2b) minus (i xor 0x2b) is their
        // sum. For example, stateA 5 sets stateB to 48.
        val i2 = (((i xor 0x2b) or i1) shl 1) - (-((i or 0x2b) and i1.inv())).inv() - 1
        stateB = i2 % 128
        val i3 = if (i2 % 2 != 0) 91 else 70
        paymentId = str
        if (i3 == 91) {
            throw NullPointerException()
        }
    }

    /**
     * Compares only authorized, error, reason and paymentReceipt, in that order, and ignores
     * paymentId, matching hashCode. The first step stores (stateB + 15) % 128 in stateA.
     */
    override fun equals(other: Any?): Boolean {
        val i = stateB
        val i1 = i xor 0xf
        val i2 = ((i and 0xf) or i1) shl 1
        val i3 = -i1
        stateA = ((i2 xor i3) + ((i2 and i3) shl 1)) % 128
        // A reference-equal argument skips the field checks and goes to the block at the end.
        // Anything that is not a PaymentResponse, including null, fails the is-check and drops to
        // the block just below it.
        if (this !== other) {
            if (other is PaymentResponse) {
                // String fields are compared with Kotlin's null-aware !=, which calls equals, so
                // two nulls match and null never matches a value. A differing error returns false
                // at once.
                if (this.authorized == other.authorized) {
                    if (this.error != other.error) {
                        val i8 = stateA + 93
                        stateB = i8 % 128
                        return false
                    }
                    if (this.reason != other.reason) {
                        val i8 = stateA + 26 - 1
                        stateB = i8 % 128
                        val z1 = i8 % 2 != 0
                        val i9 = stateA
                        val i10 = (i9 xor 2) + ((i9 and 2) shl 1) - 0 - 1
                        stateB = i10 % 128
                        if (i10 % 2 != 0) {
                            throw NullPointerException()
                        }
                        return z1
                    }
                    // The receipt is compared with its own equals through !=. Only when all four
                    // fields match does the method reach the plain return true after this check.
                    if (this.paymentReceipt != other.paymentReceipt) {
                        val i8 = stateB + 105 - 1
                        val i9 = (i8 and 0.inv()) + (i8 or -1)
                        stateA = i9 % 128
                        val z1 = i9 % 2 == 0
                        val i10 = stateB
                        stateA = ((((i10 xor 0x6b) or (i10 and 0x6b)) shl 1) -
                                (-((i10 and 0x6b.inv()) or (i10.inv() and 0x6b))).inv() - 1) % 128
                        return z1
                    }
                    val i8 = stateB
                    val i9 = i8 and 0x3f
                    val i10 = (i8 xor 0x3f) or i9
                    stateA = ((i9 xor i10) + ((i10 and i9) shl 1)) % 128
                    return true
                }
                val i8 = stateB
                val i9 = i8 and 0x67
                stateA = (((i8 or 0x67) and i9.inv()) + (i9 shl 1)) % 128
                val i10 = stateA + 82 - 1
                stateB = i10 % 128
                if (i10 % 2 == 0) {
                    return false
                }
                throw NullPointerException()
            }
            val i6 = stateB
            stateA = (i6 + 55 - 1 - 1) % 128
            val i7 = ((i6 and 0x65.inv()) or (i6.inv() and 0x65)) + ((i6 and 0x65) shl 1)
            stateA = i7 % 128
            if (i7 % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }
        val i4 = stateB
        stateA = (i4 + 52 - 1) % 128
        val i5 = ((i4 or 0x54) shl 1) - (i4 xor 0x54)
        // i5 is stateB + 84, and i6 is i5 - 1 because x.inv() + 2x is x - 1. For example, stateB 0
        // gives i6 of 83, which is odd, so a same-object comparison returns true.
        val i6 = i5.inv() + ((i5 and 0.inv()) shl 1)
        stateA = i6 % 128
        if (i6 % 2 != 0) {
            return true
        }
        throw ArithmeticException("/ by zero")
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme, ((a * 31 + e) * 31 + r) * 31 + p.
     * Here a is 1 when authorized, e is the error hash when error is set, r is the reason hash (0
     * when null) and p is the receipt hash (0 when null). The bit-level sums in between all reduce
     * to plain addition.
     */
    override fun hashCode(): Int {
        val i = stateB
        val i1 = i and 0x47
        val i2 = (i xor 0x47) or i1
        // Stores (stateB + 71) % 128 in stateA.
        stateA = (((i1 or i2) shl 1) - (i1 xor i2)) % 128
        var result = if (authorized) 1 else 0
        if (result == 1) {
            val i4 = i xor 0x53
            val i5 = ((i and 0x53) or i4) shl 1
            val i6 = -i4
            stateA = ((i5 xor i6) + ((i6 and i5) shl 1)) % 128
            stateA = (((i or 0xe) shl 1) - (i xor 0xe) - 1) % 128
            result = 1
        }
        val i12 = result * 31
        val hashCode: Int
        if (error != null) {
            hashCode = error!!.hashCode()
            val i7 = stateB
            val i8 = i7 and 0x21
            val i9 = ((i7 xor 0x21) or i8) shl 1
            val i10 = -((i7 or 0x21) and i8.inv())
            stateA = ((i9 xor i10) + ((i10 and i9) shl 1)) % 128
        } else {
            val i7 = stateB
            val i8 = i7 and 0x4d
            val i9 = i7 or 0x4d
            val i10 = ((i8 or i9) shl 1) - (i9 xor i8)
            stateA = i10 % 128
            hashCode = if (i10 % 2 == 0) {
                1
            } else {
                0
            }
            val i11 = stateA
            stateB = ((i11 and 0x5b) + (i11 or 0x5b)) % 128
        }
        // i30 is twice (i12 or hashCode) and i32 is minus (i12 xor hashCode), so their sum is i12
        // + hashCode. i36 then multiplies that sum by 31. For example, 31 + 5 gives 36 * 31 =
        // 1116.
        val i30 = ((i12 xor hashCode) or (i12 and hashCode)) shl 1
        val i32 = -((hashCode.inv() and i12) or (i12.inv() and hashCode))
        val i36 = ((i30 xor i32) + ((i32 and i30) shl 1)) * 31
        val hashCode2: Int
        if (reason != null) {
            hashCode2 = reason!!.hashCode()
            val i38 = stateA
            stateB = (((i38 or 0x29) shl 1) - (i38 xor 0x29)) % 128
        } else {
            val i40 = stateB + 101 - 1
            val i41 = ((i40 or -1) shl 1) - i40.inv()
            stateA = i41 % 128
            val i42 = stateB
            val i43 = i42 and 3
            stateA = (((i42 or 3) and i43.inv()) + (i43 shl 1)) % 128
            hashCode2 = 0
        }
        val i46 = -(-hashCode2)
        val i48 = i36 and i46
        // This reduces to (i36 + hashCode2) * 31, because x - y.inv() - 1 is x + y and (a and b) +
        // (a or b) is a + b.
        val i44 = (i48 - (-(-((i46 xor i36) or i48))).inv() - 1) * 31
        var hashCode3 = 0
        // A null receipt contributes 0 to the last term, and only the counters move in this
        // branch.
        if (paymentReceipt == null) {
            val i50 = stateA
            val i51 = (i50 and 0x5b.inv()) or (i50.inv() and 0x5b)
            val i52 = -(-((i50 and 0x5b) shl 1))
            val i53 = ((i51 xor i52) + ((i52 and i51) shl 1)) % 128
            stateB = i53
            val i54 = i53 and 0x5f
            val i55 = (i53 or 0x5f) and i54.inv()
            val i56 = i54 shl 1
            stateA = ((i55 and i56) + (i56 or i55)) % 128
        } else {
            hashCode3 = paymentReceipt!!.hashCode()
            val i50 = stateA
            stateB = ((i50 xor 0x53) + ((i50 and 0x53) shl 1)) % 128
        }
        val i57 = -(-hashCode3)
        val i58 = i44 and i57
        val i59 = i57 or i44
        val i60 = stateB
        stateA = (((i60 or 0x65) shl 1) - (i60 xor 0x65)) % 128
        // The xor plus the shifted and is i58 + i59, which equals i44 + hashCode3. Int overflow
        // wraps here as in any hash.
        return (i58 xor i59) + ((i59 and i58) shl 1)
    }

    /**
     * Produces label + authorized + label + error + label + reason + label + paymentReceipt, where
     * each label comes from decode and is interned. A null error, reason or receipt prints as the
     * text null, because Kotlin's nullable toString and string concatenation both render null that
     * way.
     */
    override fun toString(): String {
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
        val i = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
        val i1 = i and 0.inv()
        // The shift and seed arguments come from platform calls with fixed inputs. For example,
        // PointF.length(0, 0) is 0, so i2 is 0 here.
        val length = PointF.length(0.0f, 0.0f)
        val i2 = -(if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        val sb: String = decode(
            "", i1 + (i.inv() or i1), "", "",
            (((i2 or 0x7709) shl 1) - (i2 xor 0x7709)).toChar()
        ).intern()
        val z = authorized
        val i3 = ViewConfiguration.getEdgeSlop() shr 16
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val s1 = decode(
            "", i3, "", "",
            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
        ).intern()
        // error.toString() is the extension on Any?, so it does not throw when error is null.
        val s2 = error.toString()
        val i5 = -ExpandableListView.getPackedPositionChild(0L)
        val s3 = decode(
            "",
            ((i5.inv() and 0x5f26d9a9) or (0xa0d92656.toInt() and i5)) + ((i5 and 0x5f26d9a9) shl 1), "", "",
            Color.argb(0, 0, 0, 0).toChar()
        ).intern()
        val s4 = reason.toString()
        val complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val i6 = -(-(if (complexToFraction1 > 0.0f) 1 else if (complexToFraction1 == 0.0f) 0 else -1))
        val i7 = ((i6 xor 0x261be55d) or (i6 and 0x261be55d)) shl 1
        val i8 = -((i6.inv() and 0x261be55d) or (0xd9e41aa2.toInt() and i6))
        // Color.argb(0, 0, 0, 0) above is 0, and View.getDefaultSize(0, 0) returns 0 for a zero
        // measure spec, so both seeds are fixed.
        val defaultSize = View.getDefaultSize(0, 0)
        val s5 = sb + z + s1 + s2 + s3 + s4 +
                decode(
                    "",
                    (i7 xor i8) + ((i8 and i7) shl 1), "", "",
                    (((defaultSize.inv() and 0xe0fb) or (0xe0fb.inv() and defaultSize)) -
                            ((defaultSize and 0xe0fb) shl 1).inv() - 1).toChar()
                ).intern() +
                paymentReceipt + ""
        // After the text is built, the counters move again: i10 is stateA + 17, so stateA 1 gives
        // 18.
        val i9 = stateA
        val i10 = ((i9 and 0x11.inv()) or (i9.inv() and 0x11)) - ((i9 and 0x11) shl 1).inv() - 1
        stateB = i10 % 128
        if (i10 % 2 == 0) {
            return s5
        }
        throw NullPointerException()
    }

    companion object {
        /**
         * stateA and stateB are shared by every instance and every call. Each update takes its
         * result % 128, so they stay below 128 as long as the sums stay non-negative.
         */
        private var stateA: Int = 1
        private var maskInt: Int = 0
        private var stateB: Int = 0
        /**
         * maskInt, maskLong and maskChar are XORed into every character that decode returns.
         */
        private var maskChar: Char = '\ud643'
        private var maskLong: Long = 0L

        // Decodes an encoded literal with a rolling key derived from the given key and counter texts.
        private fun decode(encoded: String?, shift: Int, keyText: String?, counterText: String?, seed: Char): String {
            // counterChars and keyChars stay null when their text is null, and the !! below then
            // throws NullPointerException. encoded must likewise be non-null.
            var counterChars: CharArray? = null
            if (counterText != null) {
                stateB = (stateA + 25) % 128
                counterChars = counterText.toCharArray()
            }
            val keyChars: CharArray? = keyText?.toCharArray()
            var encodedChars: CharArray? = null
            if (encoded != null) {
                val i1 = stateA + 67
                stateB = i1 % 128
                val i2 = i1 % 2
                encodedChars = encoded.toCharArray()
                if (i2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                stateB = (stateA + 21) % 128
            }
            // key needs at least four characters for the (i + 3) % 4 index, and counter needs at
            // least three for index 2.
            val key = keyChars!!.clone()
            val counter = counterChars!!.clone()
            // The seed is folded into the first key character and the shift is added to the third
            // counter character before the loop, so both affect every output position.
            key[0] = (seed.code xor key[0].code).toChar()
            counter[2] = (counter[2].code + shift.toChar().code).toChar()
            val length = encodedChars!!.size
            val decoded = CharArray(length)
            for (i1 in 0 until length) {
                // KeyMixer.mix runs once per position with the same key and counter arrays, before
                // that position's character is computed.
                KeyMixer.mix(key, counter, i1)
                // Each output character XORs the input with key[(i + 3) % 4] and then with the
                // three masks. So position 0 uses key[3], position 1 uses key[0], and so on
                // cyclically. toInt().toChar() keeps only the low 16 bits.
                decoded[i1] = (encodedChars[i1].code.toLong() xor key[(i1 + 3) % 4].code.toLong() xor
                        maskLong xor maskInt.toLong() xor maskChar.code.toLong()).toInt().toChar()
            }
            return String(decoded)
        }
    }

}
