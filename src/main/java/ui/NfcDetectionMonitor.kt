package ui

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag

/**
 * The NFC demo's antenna finder: while started, the activity's NFC reader waits for a tag; the first one the
 * user holds to the phone is reported on the main thread (once per start). A phone without NFC, or with NFC
 * off, is reported as an error.
 */
class NfcDetectionMonitor(
    private val activity: Activity,
    private val onDetected: () -> Unit,
    private val onError: () -> Unit,
) : NfcAdapter.ReaderCallback {

    private var adapter: NfcAdapter? = null

    @Volatile
    private var detected = false

    fun start() {
        val nfc = NfcAdapter.getDefaultAdapter(activity)
        if (nfc == null || !nfc.isEnabled) {
            onError()
            return
        }
        detected = false
        adapter = nfc
        nfc.enableReaderMode(activity, this, READER_FLAGS, null)
    }

    fun stop() {
        adapter?.disableReaderMode(activity)
        adapter = null
    }

    override fun onTagDiscovered(tag: Tag?) {
        if (detected) return
        detected = true
        activity.runOnUiThread(onDetected)
    }

    companion object {
        // The app plays its own sound on detection.
        const val READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or
            NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
    }
}
