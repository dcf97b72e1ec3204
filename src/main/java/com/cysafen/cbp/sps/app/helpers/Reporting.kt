/*
 * Records device, wallet, build and SDK-state details as CrashReporter keys, doing most of the
 * work in GlobalScope coroutines on the Default dispatcher. setup resets the retry count and
 * launches trySetup, which writes the build keys, calls update for the device and wallet ids, and
 * creates the tracer. If any of those steps throws, trySetup schedules itself again. setupComplete
 * and setupRetries are shared by these coroutines, and onSdkStateChanged passes states to the
 * listeners.
 */
package com.cysafen.cbp.sps.app.helpers

import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.TracingManager
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.CrashReporter
import ui.StateListener as EventListener
import ui.Logger2
import ui.StateListener

object Reporting {
    var stateListener: StateListener? = null
    var eventListener: EventListener? = null

    private var setupComplete = false
    private var setupRetries = 0

    enum class ReportingKey {
        DeviceId,
        WalletId,
        SdkVersion,
        Flavor,
        FromIntent,
        CurrentSdkState
    }

    private fun report(key: ReportingKey, value: String) {
        CrashReporter.setCustomKey(key.name, value)
    }

    private fun sendDeviceId() {
        try {
            val deviceId = SoftPOSHelper.getDeviceIdentifier()
            Logger2.log("Registered to crashlytics with id $deviceId")
            CrashReporter.setUserId(deviceId)
            report(ReportingKey.DeviceId, deviceId)
        } catch (e: Exception) {
            Logger2.log("Error while getting user id")
        }
    }

    private fun sendWalletId() {
        try {
            // A null wallet id sends nothing.
            SoftPOSHelper.getWalletId()?.let { report(ReportingKey.WalletId, it) }
        } catch (e: Exception) {
            Logger2.log("Error while getting wallet id")
        }
    }

    fun setup(fromIntent: Boolean = false) {
        // This does not clear setupComplete, so once setup has succeeded, later calls return at
        // once.
        setupRetries = 0
        GlobalScope.launch {
            withContext(dispatcher) {
                trySetup(fromIntent)
            }
        }
    }

    private fun trySetup(fromIntent: Boolean) {
        // Gives up after three failed attempts or once setup has succeeded
        if (setupRetries >= 3 || setupComplete) return

        try {
            report(ReportingKey.SdkVersion, "1.6.26.2.5")
            // The second string's first letter is capitalized, giving
            // "acmeretailProdReleaseAllProtection".
            report(
                ReportingKey.Flavor,
                "acmeretailProd" + "releaseAllProtection".replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
            if (fromIntent) {
                CrashReporter.setCustomFlag(ReportingKey.FromIntent.name, fromIntent)
            }
            // update launches its own coroutine and catches errors there, so id lookup failures
            // never reach the catch below. Only the report, flag or tracer steps cause a retry.
            update()
            TracingManager.getInstance().getOrCreateTracer()
            setupComplete = true
        } catch (e: Exception) {
            // After the third failure the count reaches 3, so the scheduled call returns without
            // trying again.
            setupRetries += 1
            scheduleDispatchTask(
                name = "ReportingSetupRetry",
                delay = 3_000,
                task = {
                    GlobalScope.launch {
                        withContext(dispatcher) {
                            trySetup(fromIntent)
                        }
                    }
                }
            )

        }
    }

    fun update() {
        GlobalScope.launch {
            withContext(dispatcher) {
                sendDeviceId()
                sendWalletId()
            }
        }
    }

    fun onSdkStateChanged(state: StateMachine.State) {
        eventListener?.onStateChanged(state)
        // eventListener hears every state, while stateListener hears only these two.
        if (state == StateMachine.State.AttestationRequired || state == StateMachine.State.ReadyToCharge) {
            stateListener?.onStateChanged(state)
        }

        GlobalScope.launch {
            withContext(dispatcher) {
                report(
                    ReportingKey.CurrentSdkState, state.name
                )
            }
        }
    }


    /**
     * Every launch above uses this dispatcher, so reporting runs on the shared Default pool.
     */
    private val dispatcher = Dispatchers.Default

}
