/*
 * Abstract base for a kernel-bound holder whose subclasses supply its data, config, code, name,
 * kernel and enabled state, with a single registrable instance.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.KernelName

abstract class SpanHolder {

    protected abstract val data: ByteArray?

    abstract val config: LogParam?

    abstract val code: Int

    abstract val name: String?

    abstract val kernelName: KernelName?

    abstract fun isEnabled(): Boolean

    // Appends the kernel's extra hex data, when there is any, to the given bytes
    protected fun prepareBytes(bytes: ByteArray?): ByteArray? {
        if (bytes == null) return null
        var inputBytes: ByteArray? = bytes
        val extraBytesInput = LogArgument.getKernelConfig(kernelName)
        if (extraBytesInput != null) {
            // Converts the bytes to hex text, appends the config string and parses the joined text
            // back to bytes.
            inputBytes = Hex.fromHex(Hex.toHex(inputBytes) + extraBytesInput)
        }
        return inputBytes
    }

    protected companion object Registrar {
        private var instance: SpanHolder? = null

        /**
         * Each call replaces the stored instance, and null clears it.
         */
        fun register(fragmentNavigation: SpanHolder?) {
            instance = fragmentNavigation
        }
    }
}
