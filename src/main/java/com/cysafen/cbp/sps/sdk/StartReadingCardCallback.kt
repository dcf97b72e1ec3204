/*
 * Waits for the device location lookup to finish and then starts the card read. failure passes
 * straight through to the wrapped callback. success packs the stored request fields and the
 * serialized location into ten arguments and hands them, with the wrapped callback, to
 * StateMachine.execute, which runs a ReadCardAuthorizer bound to EntryPoints. endWhenStopped is
 * always passed as true.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.LocationData
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

/**
 * Callback to launch the transaction once location data are retrieved from device.
 * If failure is detected, provided callback will be called.
 */
class StartReadingCardCallback(
    private val callback: Callback,
    private val amount: Long,
    private val displayDelegate: CardReaderDisplayDelegate,
    private val activity: Activity,
    private val userId: Int?,
    private val metadata: HashMap<String, String>,
    private val preferredKernel: KernelName?,
    private val preferredCardType: CardType,
    private val contextId: String?
) : Callback {
    /**
     * Stepped modulo 128 and never read by the calls themselves.
     */
    companion object {
        private var counter: Int = 1
        private var otherCounter: Int = 0
    }

    override fun failure(p0: Failure) {
        val entry = counter + 55
        otherCounter = entry % 128
        callback.failure(p0)
        val exit = counter + 123
        otherCounter = exit % 128
    }

    /**
     * The slot order must match authorize after its callback argument: amount, delegate, activity,
     * request code (filled from userId), endWhenStopped, metadata, location JSON, kernel, card
     * type and context id.
     */
    override fun success(p0: Any?) {
        val im = StateMachine
        val p = ReadCardAuthorizer(EntryPoints)
        val vars = arrayOfNulls<Any>(10)
        vars[0] = amount
        vars[1] = displayDelegate
        vars[2] = activity
        vars[3] = userId
        vars[4] = true
        vars[5] = metadata
        // A result that is null or not LocationData leaves locData null, and the read still starts
        // without location data.
        val locationData = p0 as? LocationData
        var locData: String? = null
        if (locationData != null) {
            val step = counter + 39
            otherCounter = step % 128
            locData = locationData.serialized()
        } else {
            val step = otherCounter + 47
            counter = step % 128
        }
        vars[6] = locData
        vars[7] = preferredKernel

        val prefCardType = preferredCardType
        vars[8] = prefCardType

        vars[9] = contextId

        // The vars are spread after callback, so callback becomes the function's first argument.
        im.execute(p, callback, *vars)
    }

}
