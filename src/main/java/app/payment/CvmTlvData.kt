/*
 * Turns the first item of a TLV list into one byte array of tag bytes, then length bytes, then
 * value, and exposes it through the SpanHolder overrides. getData hands out the prepared bytes and
 * then drops both the list and the payload. getCode and toBuffer read the payload without clearing
 * it, so they only see data if they are called before getData. The constructor flag alone decides
 * isEnabled.
 */
package app.payment

import com.zalrotix.utils.tlv.TlvItem
import com.cysafen.cbp.sps.sdk.common.KernelName

class CvmTlvData(private var dataList: List<TlvItem>?, private var isCvmRequired: Boolean) :
    SpanHolder() {

    private var payload: ByteArray? = null

    init {
        registrar.register(this)
        val first = dataList?.firstOrNull()
        // A null or empty list leaves payload null. For example, a 2-byte tag, a 1-byte length and
        // a 5-byte value give an 8-byte payload.
        payload = first?.let {
            it.tag.bytes + it.length.bytes + it.value
        }
    }

    override fun isEnabled(): Boolean = isCvmRequired
    override fun getData(): ByteArray? {
        val b = prepareBytes(payload)
        // Clearing both fields means later calls to getData, getCode or toBuffer work on a null
        // payload.
        dataList = null
        payload = null
        return b
    }

    override fun getCode(): Int {
        // A null result from prepareBytes is counted as size 0.
        val b = prepareBytes(payload) ?: ByteArray(0)
        return b.size
    }

    override fun getName(): String = decodeKey("").intern()
    override fun getConfig(): Describable2 = toBuffer()
    override fun getKernelName(): KernelName = KernelName.CB

    fun toBuffer(): SensitiveBytes {
        val b = prepareBytes(payload) ?: ByteArray(0)
        return SensitiveBytes(b)
    }

    companion object {
        private var xorKey = -1884593092026821759L

        // The first character seeds a per-position XOR key for the remaining characters.
        private fun decodeKey(encoded: String): String {
            val chars = encoded.toCharArray()
            val seed = chars[0]
            val result = CharArray(chars.size - 1)
            var index = 1
            while (index < chars.size) {
                // The output is one character shorter than the input. The character at index i is
                // XORed with i times the seed's code and then with xorKey, and toChar keeps only
                // the low 16 bits.
                result[index - 1] =
                    ((chars[index].code xor (index * seed.code)).toLong() xor xorKey).toInt().toChar()
                index++
            }
            return String(result)
        }
    }
}
