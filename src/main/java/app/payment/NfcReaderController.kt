/*
 * Wraps Android NFC reader mode in one shared instance that passes each discovered tag to a single
 * listener. setContext stops any running reader, stores the context and starts reader mode only
 * when that context is an Activity. release stops the reader and clears the context. startReader
 * returns early while an adapter is held, so stopReader must run first to null it. getContext
 * throws while no context is set, and getActivity and isSettingEnabled both depend on it.
 */
package app.payment

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.provider.Settings
import com.cysafen.cbp.sps.sdk.common.ContextProviderException

class NfcReaderController : NfcAdapter.ReaderCallback {
    companion object {
        private const val STRING_KEY = 5647686700564680718L
        private val instance: NfcReaderController = NfcReaderController()
        fun getInstance(): NfcReaderController {
            return instance
        }

        // The first char is the per-string seed; each following char is xored with its index times the seed and the key.
        private fun decode(s: String): String {
            val chars = s.toCharArray()
            val seed = chars[0]
            val result = CharArray(chars.size - 1)
            var i = 1
            while (i < chars.size) {
                result[i - 1] = ((chars[i].code xor i * seed.code).toLong() xor STRING_KEY).toInt().toChar()
                i++
            }
            return String(result)
        }
    }
    private var listener: NfcCardReader? = null
    private var context: Context? = null
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Suppresses platform sounds, skips the NDEF check and polls only NFC-A and NFC-B tags.
     */
    private val readerFlags = ((NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
            or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK) or NfcAdapter.FLAG_READER_NFC_A
            or NfcAdapter.FLAG_READER_NFC_B)

    fun getContext(): Context {
        return context ?: throw ContextProviderException(decode("").intern())
    }

    fun setContext(context: Context) {
        // Stopping first clears nfcAdapter, so the early return in startReader does not skip
        // enabling reader mode for the new context.
        stopReader()
        this.context = context
        startReader()
    }

    fun isAdapterAvailable(): Boolean {
        return nfcAdapter != null
    }

    fun isNfcEnabled(): Boolean {
        return if (!isAdapterAvailable()) false else nfcAdapter!!.isEnabled
    }

    fun getActivity(): Activity? {
        return getContext() as? Activity
    }

    private fun startReader() {
        if (nfcAdapter != null) return
        val context = context
        // A context that is not an Activity leaves nfcAdapter null, so isAdapterAvailable and
        // isNfcEnabled then return false.
        if (context is Activity) try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(context)
            nfcAdapter?.enableReaderMode(context,  this, readerFlags, Bundle())
        } catch (e: Exception) {
            Logger3.log(decode("").intern() + e)
        }
    }

    private fun stopReader() {
        val context = context
        if (context is Activity) try {
            nfcAdapter?.disableReaderMode(context)
        } catch (e: Exception) {
            Logger3.log(decode("").intern() + e)
        }
        // Cleared even when the context is not an Activity or disabling threw.
        nfcAdapter = null
    }

    fun enableForActivity(activity: Activity?, listener: NfcCardReader?) {
        // The listener is replaced even when activity is null.
        this.listener = listener
        if (activity != null) {
            // Both calls do nothing while no adapter is held.
            nfcAdapter?.disableReaderMode(activity)
            nfcAdapter?.enableReaderMode(activity,  this, readerFlags, Bundle())
        }
    }

    override fun onTagDiscovered(tag: Tag?) {
        Logger3.log(decode("").intern() + tag)
        listener?.onTagDiscovered(tag)
    }

    fun release() {
        stopReader()
        context = null
    }

    fun isSettingEnabled(): Boolean {
        return try {
            // True only when the global setting is exactly 1, and false when the setting is
            // missing.
            Settings.Global.getInt(
                getContext().getContentResolver()
                , decode("").intern()
            ) == 1
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }
}
