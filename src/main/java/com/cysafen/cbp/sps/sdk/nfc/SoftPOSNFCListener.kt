/*
 * A singleton NFCListener that forwards card operations to the NfcSession singleton. activateNFC
 * and deactivateNFC share the activateCalled flag, so a repeat activation removes the current card
 * before connecting again. transceiveApdu, setTimeout, getCardStatus and resetNFCField pass their
 * argument or result straight through. The stateA/stateB counters are shared across all calls and
 * kept below 128, and some methods throw depending on whether a step value is even.
 */
package com.cysafen.cbp.sps.sdk.nfc

import android.nfc.Tag

import com.zalrotix.softpos.payment.api.interfaces.NFCListener
import com.zalrotix.softpos.payment.model.CardStatus

import app.payment.NfcSession

object SoftPOSNFCListener: NFCListener {
    private var stateB:Int = 1
    /**
     * True once activateNFC has run; it tells the next activation to remove the card first.
     */
    private var activateCalled = false
    private var stateA = 0

    init {
        stateB = (stateA + 69) % 128
    }

    /**
     * The discovered tag is ignored, and only the counter changes.
     */
    override fun onNfcTagDiscovered(tag: Tag?) {
        stateA = (stateB + 23) % 128
    }

    override fun activateNFC() {
        stateA = (stateB + 91) % 128
        if(activateCalled) {
            val step = stateA + 9
            stateB = step % 128
            NfcSession.getInstance().removeCard()
            if (step % 2 == 0) throw NullPointerException()
        }
        activateCalled = true
        NfcSession.getInstance().connectCard()
    }

    override fun deactivateNFC() {
        val step = stateA + 45
        stateB = step % 128
        NfcSession.getInstance().removeCard()
        // The flag is set from the step's parity rather than cleared outright. For example, stateA
        // 10 gives step 55, which is odd, so the flag becomes false.
        activateCalled = step % 2 == 0
    }

    override fun transceiveApdu(apdu: ByteArray?): ByteArray? {
        val step = stateB + 55
        stateA = step % 128
        // apdu is passed on unchanged, including when it is null.
        val response = NfcSession.getInstance().sendReceive(apdu)
        if (step % 2 != 0) throw NullPointerException()
        val next = stateA + 69
        stateB = next % 128
        if (next % 2 == 0) throw NullPointerException()
        return response
    }

    override fun setTimeout(timeout: Int) {
        val step = stateA + 123
        stateB = step % 128
        NfcSession.getInstance().setTimeout(timeout)
        if (step % 2 == 0) throw NullPointerException()
        stateB = (stateA + 113) % 128
    }

    override fun getCardStatus(): CardStatus? {
        stateA = (stateB + 33) % 128
        return NfcSession.getInstance().cardStatus().also {
            stateA = (stateB + 101) % 128
        }
    }

    override fun resetNFCField(): Boolean {
        val step = stateA + 5
        stateB = step % 128
        val reset: Boolean = NfcSession.getInstance().resetField()
        if (step % 2 == 0) throw NullPointerException()
        stateA = (stateB + 3) % 128
        return reset
    }
}
