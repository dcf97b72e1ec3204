/*
 * Holds one adjustment amount, either a percentage or a fixed value, plus an included flag, stored
 * by Gson under underscore-prefixed keys and by Java serialization. applyTo turns a base amount
 * into the adjustment amount, and withValues copies the instance with chosen fields changed.
 * equals and hashCode compare only the three constructor fields. The companion object builds the
 * labels that toString prints.
 */
package app.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Adjustment(
    @SerializedName("_value")
    var value: Double,

    @SerializedName("_isPercent")
    var isPercent: Boolean = true,

    @SerializedName("_alreadyIncluded")
    var isAlreadyIncluded: Boolean = false
) : Serializable {

    // Valor aleatorio entre 0 y 10000 asignado al crear la instancia
    private var noise: Int = (0..10000).random()

    /**
     * noise is left out of equals, hashCode and withValues, so a copy gets a new random value and
     * two equal instances can hold different noise.
     */
    fun setNoise(n: Int) { noise = n }
    fun getNoise(): Int = noise

    private fun readValue() = value
    private fun readPercent() = isPercent
    private fun readAlreadyIncluded() = isAlreadyIncluded

    /**
     * Percent mode truncates toward zero: d = 250 and value = 15 give 250 / 100 * 15 = 37.5, which
     * becomes 37.0. Fixed mode returns value and ignores d.
     */
    fun applyTo(d: Double) =
        if (isPercent) (d / 100 * value).toLong().toDouble() else readValue()

    fun withValues(
        value: Double = this.value,
        percent: Boolean = this.isPercent,
        alreadyIncluded: Boolean = this.isAlreadyIncluded
    ) = Adjustment(value, percent, alreadyIncluded)

    // El valor se compara como objeto (Double.equals), no con la comparación IEEE
    override fun equals(other: Any?) =
        this === other ||
                (other is Adjustment &&
                        (value as Any) == other.value &&
                        isPercent == other.isPercent &&
                        isAlreadyIncluded == other.isAlreadyIncluded)

    /**
     * Combines Double.hashCode with the two flags in the order equals checks them, so values that
     * are equal when boxed hash alike: NaN matches NaN, while 0.0 and -0.0 differ.
     */
    override fun hashCode(): Int {
        var r = value.hashCode()
        r = 31 * r + if (isPercent) 1 else 0
        r = 31 * r + if (isAlreadyIncluded) 1 else 0
        return r
    }

    override fun toString() = buildString {
        append(decodeString(null, byteArrayOf(), null, 127).intern()); append(value)
        append(decodeString(null, byteArrayOf(), null, 127).intern()); append(isPercent)
        append(decodeString(null, byteArrayOf(), null, 127).intern()); append(isAlreadyIncluded)
        append(')')
    }

    companion object {
        private var table: CharArray = charArrayOf()
        private var shift: Int = 34

        private var decodeBytes: Boolean = true

        private var decodeChars: Boolean = true

        // Reconstruye el texto leyendo la fuente al revés y buscando cada código en la tabla
        private fun decodeString(chars: CharArray?, bytes: ByteArray?, ints: IntArray?, key: Int): String {
            val source = table
            val delta = shift

            // The flags choose the source: bytes first, then chars, then ints. The chosen array
            // must not be null, or !! throws. Output position i reads element length-1-i, so the
            // source is read from its end.
            if (decodeBytes) {
                val length = bytes!!.size
                return String(CharArray(length) { i ->
                    source[bytes[(length - 1) - i] + key] - delta
                })
            }

            if (decodeChars) {
                val length = chars!!.size
                return String(CharArray(length) { i ->
                    source[chars[(length - 1) - i].code - key] - delta
                })
            }

            val length = ints!!.size
            return String(CharArray(length) { i ->
                source[ints[(length - 1) - i] - key] - delta
            })
        }
    }
}
