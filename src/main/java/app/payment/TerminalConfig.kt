/*
 * Describes the terminal setup that payment code reads: its identity and country, supported
 * kernels with a config per kernel, key records and TLV data, HTTP headers, bundled resources and
 * decline data for each reason, plus a reset hook.
 */
package app.payment

import com.zalrotix.utils.tlv.TlvItem
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import java.io.InputStream

interface TerminalConfig {
    fun getTerminalName(): String

    val supportedKernels: List<KernelName?>?

    val aidList: List<RsaKeyRecord?>?

    val tlvItems: List<TlvItem?>?

    val extraTlvItems: List<TlvItem?>?

    val terminalId: String?

    val headers: MutableMap<String?, String?>?

    fun getCountryCode(): String

    fun openResource(resourceName: String?): InputStream?

    fun getDeclineData(reason: TransactionDeclineReason?): HashMap<String?, ByteArray?>?

    fun getKernelList(): MutableList<KernelName?>?

    fun getKernelConfig(kernelName: KernelName?): String?

    fun reset()
}
