package app.payment

import com.cysafen.cbp.sps.sdk.common.KernelName

/**
 * CVM TLV encoder for the Amex kernel. Concatenates the encoded bytes of a
 * list of CardTlv entries.
 *
 * Reading [data] clears the source list (`this.tlvItems = null`), so later
 * reads see no TLV items. [code] and [buildPayload] build the bytes without
 * clearing the list.
 */
class CvmTlvEncoder(
    private var tlvItems: List<CardTlv>?,
    private val cvmRequired: Boolean,
) : ContactlessKernel2() {

    init { ContactlessKernel2.registrar.register(this) }

    override val kernelName: KernelName get() = KernelName.Amex

    override val data: ByteArray? get() {
        val items = tlvItems
        val raw = items?.map { it.toBytes() }?.reduce { a, b -> a + b }
        val out = prepareBytes(raw)
        tlvItems = null
        return out
    }

    override val isEnabled: Boolean get() = cvmRequired
    override val code: Int get() = (prepareBytes(data_raw()) ?: byteArrayOf()).size
    override val name: String get() = decodedName.intern()

    private fun data_raw(): ByteArray? {
        val items = tlvItems
        return items?.map { it.toBytes() }?.reduce { a, b -> a + b }
    }

    override val config: Describable2 get() = buildPayload()

    /** Builds the payload without clearing the TLV list. */
    fun buildPayload(): SensitiveBytes = SensitiveBytes(prepareBytes(data_raw()) ?: byteArrayOf())

    companion object {
        // Deciphers the name pairwise; the first decoded char holds the length.
        private val decodedName: String get() {
            val k1 = '\uf284'; val k2 = '\ued38'; val k3 = '\u3c2a'; val k4 = '\uf913'
            val e = ""
            val a = CharArray(e.length); val b = CharArray(2)
            var i = 0
            while (i < e.length) {
                b[0]=e[i]; b[1]=e[i+1]
                CharCipher.decipherPair(b,k3,k2,k1,k4)
                a[i]=b[0]; a[i+1]=b[1]; i+=2
            }
            return String(a, 1, a[0].code)
        }
    }
}
