package app.payment

import android.content.Context
import android.security.keystore.UserNotAuthenticatedException
import com.cysafen.cbp.sps.sdk.common.Callback

/** Holds a decoded byte sequence and notifies a callback once it has been prepared. */
object ChartAdapter {

    private var cachedBytes: ByteArray? = null

    //region Obfuscation
    private val encodedShorts: ShortArray? = null
    private var offset = 0
    private var key = 0
    private var base = 0
    private var encodedBytes: ByteArray? = null
    //endregion Obfuscation

    init {
        // This runs before any member of the object is used, so decode always sees filled tables.
        initTables()
    }

    /** Returns the cached bytes, or freshly decoded ones when nothing is cached. */
    fun getBytes(): ByteArray {
        // The decoded result is not stored here; only prepare fills the cache, so each uncached
        // call decodes again.
        return cachedBytes ?: getDecoded().toByteArray(Charsets.UTF_8)
    }

    /** Prepares the cached bytes and then notifies the callback. */
    fun setup(context: Context, callback: Callback) {
        prepare()
        // The callback runs only after prepare returns, so it is skipped when prepare throws.
        Callback.CallbackNotifier.notifySuccess(callback, null, 1, null)
    }

    /** Prepares and caches necessary data. */
    @Throws(UserNotAuthenticatedException::class)
    fun prepare() {
        cachedBytes = getDecoded().toByteArray(Charsets.UTF_8)
    }

    /** Clears cached data. */
    fun clear() {
        cachedBytes = null
    }

    /** Returns true when no data is cached. */
    fun isCacheEmpty(): Boolean {
        return cachedBytes == null
    }

    //region Obfuscation

    /** Fills the lookup tables used by [decode]. */
    private fun initTables() {
        base = 1511050477
        encodedBytes = byteArrayOf(
            18, 16, -23, 26, -4, 0, -30, 26, -50, 50,
            -20, -8, 9, -20, -58, 49, -18, 29, -23, -18,
            -58, 49, 22, 16, -52, 8, 31, -26, -28, -28,
            13, -25, 24, -5, 20, -18, -50, 25, -61, 121,
            -124, 119, 103, -113, 115, 77, -61, 120, -121, -115,
            65, -72, 121, -120, 79, 115, -76, -113, 115, -127,
            -120, 87, 83, -79, -113, 123, -125, 72, -69, -99,
            99, -127, 60, -37, 100, 55, -37, 124,
            119, -126, 58, -12, -89, 72, -86, 93, -92, 87,
            -11, 126, 116, -119, -128, 118, 125, -120
        )
        offset = 19
        key = -699549773
    }

    private fun getDecoded(): String {
        return decode(
            -1511050477,
            (-17).toByte(),
            -20,
            699549841,
            0.toShort()
        ).intern()
    }

    private fun decode(
        index: Int,
        q: Byte,
        lengthOffset: Int,
        charBase: Int,
        k: Short
    ): String {
        val strings = StringBuilder()
        var length = lengthOffset + offset
        // A length of -1 means the real length is stored in the table itself
        val cached = length == -1
        if (cached) {
            val bytes = encodedBytes
            length = if (bytes != null) {
                (bytes[base + index] + offset).toByte().toInt()
            } else {
                (encodedShorts!![base + index] + offset).toShort().toInt()
            }
        }
        // A length of zero or less yields an empty string.
        if (length > 0) {
            // When the length was read from the table, that entry is skipped; reading then moves
            // backwards from the last step entry towards index plus base.
            var position = index + length - 2 + base + if (cached) 1 else 0
            // The first char comes from key plus charBase alone, not from the table.
            var m = (key + charBase).toChar()
            strings.append(m)

            // Each following char is derived from the previous one, reading the table backwards
            for (i in 1..<length) {
                val bytes = encodedBytes
                val step = if (bytes != null) {
                    (bytes[position] + k).toByte().toInt()
                } else {
                    (encodedShorts!![position] + k).toShort().toInt()
                }
                position--
                m = (m.code + (step xor q.toInt())).toChar()
                strings.append(m)
            }
        }

        return strings.toString()
    }
    //endregion Obfuscation
}
