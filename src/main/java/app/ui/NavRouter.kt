/*
 * Holds the host activity and navigation controller set through bind, and reacts to SDK failures.
 * handleFailure takes the attestation error, or the fallback if there is none. Only an error
 * flagged in ErrorMapping schedules SessionCloser, and only when the host is not an SSO, POS or
 * init activity. The scheduled call gets a string argument built at run time by decodeString from
 * the stored tables.
 */
package app.ui

import androidx.navigation.NavController
import com.cysafen.cbp.sps.app.InitActivity
import com.cysafen.cbp.sps.app.POSActivity
import com.cysafen.cbp.sps.app.SsoActivity
import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * Guarda a atividade e o NavController atuais e trata as falhas do SDK.
 */
object NavRouter {
    var activity: HostActivity? = null
        private set
    var navController: NavController? = null
        private set

    object ErrorMapping {
        /**
         * Flags only BackendAppVersion with 1. Every other error ordinal stays 0 and is ignored.
         */
        val ordinalMap: IntArray = IntArray(Failure.Error.values().size).also { it[Failure.Error.BackendAppVersion.ordinal] = 1 }
    }

    private var indexBase = -361962410
    private var charOffset = 130385833
    private var keyOffset = 77
    private var byteTable: ByteArray? = byteArrayOf(-61, -15, 19, -3, -12, -5, -10, 6, 7, 3, -5, 19, -3, -10, 13, -12, -76)
    private var shortTable: ShortArray? = null

    fun bind(host: HostActivity, controller: NavController?) {
        activity = host
        // A null controller leaves the earlier one in place.
        controller?.let { navController = it }
    }

    fun handleFailure(fallback: Failure.Error?) {
        activity ?: return
        // The attestation error wins over the fallback.
        val error = Navigator.attestationState().error ?: fallback
        reportError(error)
    }

    private fun reportError(error: Failure.Error?) {
        if (error == null) return
        if (ErrorMapping.ordinalMap[error.ordinal] == 1) {
            routeToActivity()
        }
    }

    private fun routeToActivity() {
        // Nothing is scheduled while one of these three activities is the bound host.
        if (activity is SsoActivity) return
        if (activity is POSActivity) return
        if (activity is InitActivity) return
        val param = decodeString(-130385756, 361962410, 0.toShort(), -78, 0.toByte()).intern()
        FragmentUtils.runDelayed(param, 500, SessionCloser)
    }

    // Decodifica uma string a partir da tabela de bytes (ou de shorts, se não houver tabela de bytes).
    private fun decodeString(base: Int, start: Int, step: Short, shift: Int, mask: Byte): String {
        val builder = StringBuilder()
        val off = shift + keyOffset
        var len = off
        // When shift plus keyOffset equals -1, the length is read from the table itself, and
        // reading then starts one slot later.
        val isNull = len == -1
        if (isNull) { if (byteTable != null) len = (byteTable!![indexBase + start] + keyOffset).toByte().toInt() else len = (shortTable!![indexBase + start] + keyOffset).toShort().toInt() }
        if (len > 0) {
            var idx = indexBase + start + len - 2
            if (isNull) idx += 1
            var c = (base + charOffset).toChar(); builder.append(c)
            var i = 1
            while (i < len) {
                val diff = if (byteTable != null) (byteTable!![idx] + step).toByte() else (shortTable!![idx] + step).toShort()
                // Each further character is the previous one plus the table entry (adjusted by
                // step) xored with mask, reading the table backward.
                c = (c.code + (diff.toInt() xor mask.toInt())).toChar()
                idx--
                builder.append(c)
                i++
            }
        }
        return builder.toString()
    }

}
