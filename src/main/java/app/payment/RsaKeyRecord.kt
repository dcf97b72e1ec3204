/*
 * Holds a key record that Gson fills from JSON keys such as modulus, exponent, index and
 * expirationDate. It hands the modulus and exponent to callers as byte arrays produced by
 * TextCodec.reflectReverse. isNotExpired checks the stored expiry date against the current time.
 * equals and hashCode both cover all eight serialized fields, so records with the same JSON
 * content compare equal.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import java.util.Date

class RsaKeyRecord {

    companion object {
        /**
         * Runs XorCipher.transform with decodeKey, then XORs each char from index 4 on and returns
         * the text after the first four chars, so the transformed array needs at least four chars.
         */
        private fun decode(s: String?): String {
            val a = XorCipher.transform(decodeKey, s?.toCharArray())
            // Each char is XORed with one of the first four chars (i % 4) and with (i - 4) *
            // decodeKey, then cut to 16 bits; at i = 4 the product term is 0, so only a[0]
            // applies.
            for (i in 4 until a.size) a[i] = (a[i].code.toLong() xor a[i % 4].code.toLong() xor ((i - 4) * decodeKey)).toInt().toChar()
            return String(a, 4, a.size - 4)
        }

        private val decodeKey = 1810940803238297576
    }

    @SerializedName("modulus")
    private var m = ""

    /**
     * The conversion is redone on every call from the raw serialized string.
     */
    fun getModulusBytes(): ByteArray = TextCodec.reflectReverse(m)


    @SerializedName("exponent")
    private var e = ""

    fun getExponentBytes(): ByteArray = TextCodec.reflectReverse(e)


    @SerializedName("keyLength")
    private var kl = 0

    /**
     * Public reads are allowed, but writes come only from inside the class or from Gson's field
     * reflection.
     */
    @SerializedName("index")
    var index = ""
        get() = field
        private set


    @SerializedName("ridList")
    var ridList = ""
        get() = field
        private set


    @SerializedName("sha")
    private var sha = ""

    @SerializedName("type")
    private var t = ""

    @SerializedName("expirationDate")
    private var ed = ""

    /**
     * An empty date counts as expired; otherwise the date must be strictly after now, and a null
     * from parseDate makes !! throw NullPointerException.
     */
    fun isNotExpired(): Boolean {
        var notExpired: Boolean
        if (ed == "") {
            notExpired = false
        } else {
            val date = TextCodec.parseDate(ed)!!

            notExpired = date.after(Date())
        }
        return notExpired
    }

    /**
     * Keep this field list matching hashCode, or equal records could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RsaKeyRecord) return false

        if (e != other.e) return false
        if (index != other.index) return false
        if (ridList != other.ridList) return false
        if (m != other.m) return false
        if (kl != other.kl) return false
        if (sha != other.sha) return false
        if (t != other.t) return false
        if (ed != other.ed) return false

        return true
    }

    /**
     * Combines the same eight fields in equals order with the usual 31 multiplier; kl is added as
     * its raw Int value.
     */
    override fun hashCode(): Int {
        var result = e.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + ridList.hashCode()
        result = 31 * result + m.hashCode()
        result = 31 * result + kl
        result = 31 * result + sha.hashCode()
        result = 31 * result + t.hashCode()
        result = 31 * result + ed.hashCode()
        return result
    }

    /**
     * Joins the fields in equals order, with a decode result placed before each one.
     */
    override fun toString(): String {
        val s = (decode("")).intern()+""+e+(decode("")).intern()+""+index+(decode("")).intern()+""+ridList+(decode("")).intern()+""+m+(decode("")).intern()+""+kl+(decode("")).intern()+""+sha+(decode("")).intern()+""+t+(decode("")).intern()+""+ed+""
        return s
    }
}
