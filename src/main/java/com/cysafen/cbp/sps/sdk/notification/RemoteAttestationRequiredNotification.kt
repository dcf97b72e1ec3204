/*
 * Handles its notification by logging a decoded message with data and then asking
 * AttestationService first to request attestation and then to attest. decodeAttestationString
 * splits each pair of ints into four 16-bit chars, runs them through BlowfishCore.processBlock
 * with a copy of intTable, and keeps the first length chars.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.view.ViewConfiguration
import app.payment.AttestationService
import app.payment.BlowfishCore
import app.payment.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class RemoteAttestationRequiredNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null,
) : Notification(data, completion) {

    override fun performAction() {
        Logger2.log(decodeAttestationString(intArrayOf(), 53 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern(), data)
        AttestationService.requestAttestation(null)
        // Both callback methods are empty, so neither the success info nor the failure is acted on
        // here.
        AttestationService.attest(null,
            object : Callback {
                override fun success(info: Any?) {}
                override fun failure(failure: Failure) {}
            })
        sequenceCounterMaybe = (intervalFlag + 123) % 128
    }

    companion object {
        private var intervalFlag: Int = 1
        private var sequenceCounterMaybe: Int = 0
        private var intTable = IntArray(0)

        // Decodes an obfuscated string constant; each pair of ints carries four chars.
        private fun decodeAttestationString(raw: IntArray, length: Int): String {
            val out = CharArray(raw.size shl 1)
            val list = CharArray(4)
            // processBlock gets its own copy, so intTable stays unchanged whatever the call does
            // to the array.
            val table = intTable.copyOf()
            intervalFlag = (sequenceCounterMaybe + 57) % 128
            for (i in raw.indices step 2) {
                sequenceCounterMaybe = (intervalFlag + 111) % 128
                // The high half of an int becomes one char and toChar keeps the low 16 bits as the
                // next; for example, 0x00410042 gives 'A' then 'B'.
                list[0] = (raw[i] shr 16).toChar()
                list[1] = raw[i].toChar()
                list[2] = (raw[i + 1] shr 16).toChar()
                list[3] = raw[i + 1].toChar()
                BlowfishCore.processBlock(list, table, false)
                out[i shl 1] = list[0]
                out[(i shl 1) + 1] = list[1]
                out[(i shl 1) + 2] = list[2]
                out[(i shl 1) + 3] = list[3]
            }
            return String(out, 0, length)
        }
    }
}
