/*
 * Wraps the Session2 singleton to start and stop NFC reading for an Activity and to report NFC
 * state. startNfc and stopNfc both call enableForActivity, passing the reader to start and null to
 * stop, and set the active flag that isActive returns. isEnabled and isReady query Session2 on
 * every access instead of caching. The companion counters are shared by all instances.
 */
package com.cysafen.cbp.sps.sdk.nfc

import android.app.Activity

import app.payment.NfcCardReader
import app.payment.Session2

class NFCManager {

    /**
     * Reflects only this instance's start/stop calls and is never read back from Session2.
     */
    private var active: Boolean = false

    val isEnabled: Boolean
        get(){
            counterA = (counterB + 43) % 128
            val enabled = Session2.getInstance().isNfcEnabled()
            val step = counterA + 59
            counterB = step % 128
            if (step % 2 != 0) throw ArithmeticException("/ by zero")
            return enabled
        }
    val isActive: Boolean
        get() {
            counterA = (counterB + 89) % 128
            val activeNow = this.active
            val step = counterA + 71
            counterB = step % 128
            if (step % 2 != 0) throw NullPointerException()
            return activeNow
        }

    fun startNfc(reader: NfcCardReader, activity: Activity) {
        counterA = (counterB + 1) % 128
        // Set before enabling, so it reads true even if enableForActivity throws.
        this.active = true
        Session2.getInstance().enableForActivity(activity, reader)
    }

    fun stopNfc(activity: Activity?) {
        counterB = (counterA + 103) % 128
        this.active = false
        // Passing a null reader is the only difference from startNfc's call.
        Session2.getInstance().enableForActivity(activity, null)
        val step = counterA + 51
        counterB = step % 128
        if (step % 2 != 0) throw NullPointerException()
    }

    val isReady: Boolean
        get() {
            val step = counterB + 45
            counterA = step % 128
            val ready = Session2.getInstance().isAdapterAvailable()
            if (step % 2 == 0) throw NullPointerException()
            return ready
        }

    companion object {
        private var counterA: Int = 1
        private var counterB: Int = 0
    }
}
