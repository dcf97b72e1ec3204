/*
 * Listens for broadcasts and switches the host's receiver state. One action sets it to false and
 * returns, another sets it to true, and any other action or a null intent is ignored. Both action
 * strings are built at runtime by the companion's decode.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.view.ViewConfiguration
import kotlin.math.sign

class ActionReceiver(
    private val host: HostActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The offset is 126 plus the sign of the scroll friction as an int (-1, 0 or 1), so it
        // follows that runtime value.
        if (intent?.action == decode(null, byteArrayOf(), null, 126 + ViewConfiguration.getScrollFriction().sign.toInt()).intern()) {
            host.updateReceiverState(false)
            return
        }
        // PointF.length(0, 0) is 0, whose sign is 0, so this offset stays at 127.
        if (intent?.action == decode(null, byteArrayOf(), null, 127 + PointF.length(0.0f, 0.0f).sign.toInt()).intern()) {
            host.updateReceiverState(true)
        }
    }

    companion object {
        private val table = charArrayOf()
        private val shift = 1
        private val fromBytes = true
        private val fromChars = true

        // Rebuilds an encoded string by reading the input back to front through the lookup table.
        private fun decode(chars: CharArray?, bytes: ByteArray?, ints: IntArray?, offset: Int): String {
            if (fromBytes) {
                val length = bytes!!.size
                val out = CharArray(length)
                for (k in 0 until length) {
                    // Position k reads the byte at length-1-k, so the output comes out reversed;
                    // that byte plus offset indexes table, and shift is subtracted from the char
                    // found.
                    out[k] = table[bytes[length - 1 - k] + offset] - shift
                }
                return String(out)
            }
            if (fromChars) {
                val length = chars!!.size
                val out = CharArray(length)
                for (k in 0 until length) {
                    out[k] = table[chars[length - 1 - k].code - offset] - shift
                }
                return String(out)
            }
            val length = ints!!.size
            val out = CharArray(length)
            for (k in 0 until length) {
                out[k] = table[ints[length - 1 - k] - offset] - shift
            }
            return String(out)
        }
    }
}
