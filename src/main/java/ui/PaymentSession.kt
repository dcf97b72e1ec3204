package ui

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.zalrotix.utils.tlv.TlvException
import com.zalrotix.utils.tlv.TlvItem
import com.zalrotix.utils.tlv.TlvParser
import java.io.IOException

/**
 * The card demo's reader: once reset, the activity's NFC reader waits for a contactless card and asks it for its
 * payment applications (SELECT of the directory 2PAY.SYS.DDF01). The applications' AIDs are handed on as the hex
 * of their 4F records (tag, length, AID), or null when the card lists none; a card lost during the exchange is an
 * error. One card is read per reset.
 */
class PaymentSession(
    private val activity: Activity,
    private val onAidsDetected: (List<String>?) -> Unit,
    private val onError: () -> Unit,
) : NfcAdapter.ReaderCallback {

    private var adapter: NfcAdapter? = null

    @Volatile
    private var cardRead = false

    fun reset() {
        release()
        cardRead = false
        adapter = NfcAdapter.getDefaultAdapter(activity)
        adapter?.enableReaderMode(activity, this, NfcDetectionMonitor.READER_FLAGS, null)
    }

    fun release() {
        adapter?.disableReaderMode(activity)
        adapter = null
    }

    override fun onTagDiscovered(tag: Tag?) {
        if (cardRead) return
        val card = tag?.let { IsoDep.get(it) } ?: return
        val answer = try {
            card.use {
                it.connect()
                it.transceive(SELECT_PPSE)
            }
        } catch (e: IOException) {
            onError()
            return
        }
        cardRead = true
        onAidsDetected(aids(answer))
    }

    private fun aids(answer: ByteArray): List<String>? {
        val size = answer.size
        if (size < 2 || answer[size - 2] != 0x90.toByte() || answer[size - 1] != 0.toByte()) return null
        val records = try {
            TlvParser.decode(answer.copyOf(size - 2), 0)
        } catch (e: TlvException) {
            return null
        }
        return ArrayList<String>().apply { collectAids(records, this) }.ifEmpty { null }
    }

    private fun collectAids(records: List<TlvItem>?, into: MutableList<String>) {
        records?.forEach { record ->
            if (record.tag.toHexString() == "4F") {
                into.add("4F" + "%02X".format(record.value.size) + record.valueHex)
            }
            collectAids(record.children, into)
        }
    }

    private companion object {
        // SELECT by name of 2PAY.SYS.DDF01, the contactless payment directory
        val SELECT_PPSE = byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, 0x0E) + "2PAY.SYS.DDF01".toByteArray() + byteArrayOf(0x00)
    }
}
