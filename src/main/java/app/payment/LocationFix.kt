package app.payment

import android.location.Location

/**
 * A location fix: coordinates, timestamp and source.
 *
 * The [tag] and [accuracy] values can still be changed after creation.
 */
class LocationFix(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val provider: FixSource,
    private val mocked: Boolean = false
) {
    /**
     * Reference tag attached to this fix. Random on creation, restored by [Factory.parse].
     */
    var tag = String.randomHex(32)

    /**
     * Time after which [isValid] no longer holds.
     */
    private val expiry = System.currentTimeMillis() + LocationTracker.elapsed()

    /**
     * Must be positive for [isValid] to hold.
     */
    var accuracy = 5

    /**
     * Returns the latitude as text, or an encoded placeholder for mocked fixes.
     */
    fun formatLatitude(): String {
        return if (mocked) {
            unscramble(15, '\u0000', 7)
        } else {
            latitude.toString()
        }
    }

    /**
     * Returns the longitude as text, or an encoded placeholder for mocked fixes.
     */
    fun formatLongitude(): String {
        return if (mocked) {
            unscramble(15, '\u0000', 7)
        } else {
            longitude.toString()
        }
    }

    /**
     * Decodes [length] chars of [charKeys] starting at [offset].
     */
    private fun unscramble(offset: Int, mask: Char, length: Int): String {
        val result = CharArray(length)
        for (i in 0 until length) {
            result[i] = (charKeys[offset + i].code.toLong() xor
                    (i * xorKey) xor
                    mask.code.toLong()).toInt().toChar()
        }
        return String(result)
    }

    /**
     * Serializes this fix into the string form read back by [Factory.parse].
     */
    fun serialize(): String {
        return latitude.toString() + "" + longitude + "" + timestamp + "" + provider.name + "" +
                accuracy + "" + tag + "" + mocked
    }

    /**
     * Checks whether this fix has not yet expired and has a positive accuracy.
     */
    fun isValid(): Boolean {
        return expiry > System.currentTimeMillis() && accuracy > 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationFix) return false
        return latitude.equals(other.latitude) &&
                longitude.equals(other.longitude) &&
                timestamp == other.timestamp &&
                provider == other.provider &&
                mocked == other.mocked
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + (if (mocked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return unscramble(22, '\u0000', 17) +
                latitude + unscramble(39, '\ua9d0', 6) +
                longitude + unscramble(45, '\u0000', 7) +
                timestamp + unscramble(52, '\u0000', 11) +
                provider + unscramble(63, '\u0000', 9) +
                mocked + ""
    }

    companion object Factory {
        private val xorKey = 1466965558824083053L
        private val charKeys = CharArray(0)

        private val literalKey = -746111356128931545L

        fun fromLocation(location: Location, source: FixSource): LocationFix {
            return LocationFix(
                latitude = location.latitude,
                longitude = location.longitude,
                timestamp = System.currentTimeMillis(),
                provider = source
            )
        }

        fun parse(payload: String): LocationFix {
            val parts = payload.split(decryptLiteral(""))
            val mocked = parts.size > 6 && parts[6] == decryptLiteral("")

            return LocationFix(
                latitude = parts[0].toDouble(),
                longitude = parts[1].toDouble(),
                timestamp = parts[2].toLong(),
                provider = FixSource.fromString(parts[3])!!,
                mocked = mocked
            ).also {
                if (parts.size > 4) {
                    it.accuracy = parts[4].toInt()
                }
                if (parts.size > 5) {
                    it.tag = parts[5]
                }
            }
        }

        fun empty(): LocationFix {
            return LocationFix(
                latitude = 0.0,
                longitude = 0.0,
                timestamp = 0,
                provider = FixSource.UNKNOWN,
                mocked = true
            )
        }

        /**
         * Decodes an encoded string literal; the first four decoded chars are key material.
         */
        private fun decryptLiteral(s: String): String {
            val chars = XorCipher.apply(literalKey, s.toCharArray())
            for (i in 4 until chars.size) {
                chars[i] = (chars[i].code.toLong() xor
                        chars[i % 4].code.toLong() xor
                        ((i - 4) * literalKey)).toInt().toChar()
            }
            return String(chars, 4, chars.size - 4)
        }
    }
}
