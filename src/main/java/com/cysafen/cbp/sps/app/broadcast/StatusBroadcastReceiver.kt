/*
 * Answers status-query broadcasts with a reply broadcast carrying the SoftPOS status, any failure
 * and a JSON block of device, merchant, user and version info. If config is already loaded or the
 * SDK state machine has left None, the current readiness is answered at once. Otherwise the reply
 * is queued in a companion-level handler list and a single startup runs: DataManager init, user
 * load, then SoftPOS bind. The bind result reaches the receiver's own callback methods, which
 * drain the queue so every waiting request gets the same result.
 */
package com.cysafen.cbp.sps.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureHolder
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.helpers.versionLabel
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ui.AppContextHolder
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3
import ui.Logger2

/**
 * The receiver is also its own SDK callback, and success and failure are where startup results
 * re-enter the queued handlers.
 */
class StatusBroadcastReceiver : BroadcastReceiver(), ResultCallback {

    /**
     * These strings go in the Status extra, and Failed is used whenever a failure is present or no
     * status was given.
     */
    enum class AppStatus(val value: String) {
        None("None"),
        Init("Initialized"),
        Failed("Failed")
    }

    /**
     * ResponseAction is read from the incoming intent, and the other keys are written onto the
     * reply.
     */
    enum class StatusBroadcastKeys(val value: String) {
        RESPONSE_ACTION("ResponseAction"),
        RESPONSE_STATUS("Status"),
        RESPONSE_INFO("Info"),
        RESPONSE_ERROR_CODE("Error"),
        RESPONSE_ERROR_MESSAGE("ErrorMessage")
    }

    private var context: Context? = null
    private var responseAction: String? = null

    companion object {

        private const val DEFAULT_RESPONSE_ACTION = "com.cysafen.cbp.sps.STATUS_BROADCAST_RESPONSE"
        /**
         * This flag is set while a startup is in flight, so concurrent requests queue instead of
         * starting another. It lives in the companion with the handler list, so both are shared
         * across receiver instances.
         */
        private var handlerRegistered = false

        // Pending responses, sent once SoftPOS initialization reports a result
        private var resultHandlers: MutableList<(AppStatus?, FailureHolder?) -> Unit> = mutableListOf()

        /**
         * Binds without retry. Success becomes a readiness check on the receiver and failure goes
         * to the receiver's failure callback; either path drains the queue.
         */
        private fun initSoftPos(context: Context, receiver: StatusBroadcastReceiver) =
            SoftPOSHelper.bindWithoutRetry(context, object : ResultCallback {
                override fun success(info: Any?) {
                    handleInitSuccess(receiver)
                }

                override fun failure(failure: Failure) {
                    receiver.failure(failure)
                }
            })

        private fun startSoftPos(context: Context, receiver: StatusBroadcastReceiver) {
            initSoftPos(context, receiver)
        }

        private fun handleInitSuccess(receiver: StatusBroadcastReceiver) = receiver.notifyStatus()

        private fun addOnResultHandler(wrapper: SpanWrapper, context: Context?, action: String) {
            resultHandlers.add { status, failure ->
                buildAndSendResponse(status, failure, wrapper, context, action)
            }
        }

        /**
         * The list is snapshotted and replaced and the flag cleared before any handler runs. A
         * handler added during dispatch therefore lands in the new list, and a later request can
         * start a fresh startup.
         */
        private fun notifyHandlers(status: AppStatus?, failure: FailureHolder?) {
            val handlers = resultHandlers.toList()
            resultHandlers = mutableListOf()
            handlerRegistered = false
            handlers.forEach { it(status, failure) }
        }

        /**
         * cleanup defaults to true. onReceive passes false when config is already loaded, so that
         * flow's pending flag and SDK state stay untouched.
         */
        private fun buildAndSendResponse(status: AppStatus?,
                                         failure: FailureHolder?,
                                         wrapper: SpanWrapper?,
                                         context: Context?,
                                         action: String,
                                         cleanup: Boolean = true) {

            val infoJson = buildStatusInfoJson(context)
            val response = Intent().apply {
                setAction(action)
                // Status Init with no failure gives Initialized. A failure, or a null status with
                // no failure, gives Failed, and only the failure case adds Error and ErrorMessage.
                if (failure == null && status != null) {
                    putExtra(StatusBroadcastKeys.RESPONSE_STATUS.value, status.value)
                } else {
                    putExtra(StatusBroadcastKeys.RESPONSE_STATUS.value, AppStatus.Failed.value)
                }
                failure?.let { failure ->
                    putExtra(StatusBroadcastKeys.RESPONSE_ERROR_CODE.value, failure.errorName)
                    putExtra(StatusBroadcastKeys.RESPONSE_ERROR_MESSAGE.value, failure.message)
                }
                putExtra(StatusBroadcastKeys.RESPONSE_INFO.value, infoJson)

            }
            // The full extras, including the info JSON, are recorded on the span as a map before
            // sending.
            wrapper?.setStringAttribute("IntentResponse", Gson().toJson(response.extras?.let { it.bundleToMap() }))
            context?.sendBroadcast(response)
            if (failure == null) {
                wrapper?.finish()
            } else {
                wrapper?.recordFailure(failure)
            }
            // Clears the pending flag set in onReceive and resets the SDK state for the next
            // request.
            if (cleanup) {
                DataManager.preAuthPending = false
                SoftPOSHelper.resetState()
            }
        }

        fun buildStatusInfoJson(context: Context?): String {
            val currentMerchant = DataManager.currentMerchant
            val currentUser = DataManager.currentUser
            val status = SoftPOSHelper
            // An empty contract code becomes null, and because Gson omits null fields by default,
            // the key is then absent from the JSON.
            val contractCode = currentMerchant?.contractCode?.takeIf { it.isNotEmpty() }

            val statusInfo = StatusInfo(
                deviceId = status.getDeviceIdentifier(),
                hceTechnicalId = status.getTechnicalId(),
                merchantContractCode = contractCode,
                merchantId = currentMerchant?.id?.toString(),
                userId = currentUser?.id?.toString(),
                appVersion = context?.versionLabel(),
                sdkVersion = "1.6.26.2.5",
            )
            return Gson().toJson(statusInfo)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.log("Received Intent: $intent")

        // Falls back to the default action when the extra is missing or the intent is null.
        val responseAction = intent?.getStringExtra(StatusBroadcastKeys.RESPONSE_ACTION.value)
            ?: DEFAULT_RESPONSE_ACTION

        val wrapper = SpanWrapper.create(
            TracingFunction.CHECK_STATUS,
            TracingEvent.INTENT,
            !DataManager.configLoaded
        )
        // The let block returns Unit, so the comparison is null only when the intent or its extras
        // are null.
        if (intent?.extras?.let {
            wrapper.setStringAttribute("IntentParams", Gson().toJson(it.bundleToMap()))
        } == null) {
            wrapper.setStringAttribute("IntentParams", "None received")
        }
        // While another intent runs, the status is answered as it stands: the SDK isn't started and
        // the running flow's state is neither marked nor cleared.
        val otherRunning = DataManager.configLoaded
        // A flow is marked pending only when config isn't already loaded, and the response cleanup
        // clears it again.
        if (!otherRunning) DataManager.preAuthPending = true
        context?.let { AppContextHolder.instance.context = it }
        this.context = context
        this.responseAction = responseAction

        if (context == null) return

        // No loaded config and state None goes on to the queued startup. Any other combination is
        // answered immediately with Init if ready to charge, else None.
        if (otherRunning || SoftPOSHelper.getCurrentState() != StateMachine.State.None) {
            val status = if (SoftPOSHelper.isReadyToCharge()) AppStatus.Init else AppStatus.None
            sendResponse(status, null, wrapper, !otherRunning, context, responseAction)
            return
        }

        // The handler is queued before the flag check, so every request made during a startup gets
        // a reply when that startup ends.
        addOnResultHandler(wrapper, context, responseAction)
        if (!handlerRegistered) {
            handlerRegistered = true
            DataManager.init(context)
            loadAndStartSoftPos(context, this)
        }
    }

    private fun loadAndStartSoftPos(context: Context, receiver: StatusBroadcastReceiver) {
        // The SDK is started on either outcome of the user load, so a load failure does not stop
        // the reply.
        DataManager.loadCurrentUser(null, object : ResultCallback3<Pair<User, Merchant>> {
            override fun success(user: Pair<User, Merchant>?) {
                startSoftPos(context, receiver)
            }

            override fun failure(failure: AppFailure) {
                startSoftPos(context, receiver)
            }
        })
    }

    /**
     * Reads readiness after a successful bind and routes it through success, just as an SDK
     * callback would.
     */
    private fun notifyStatus() {
        val status = if (SoftPOSHelper.isReadyToCharge()) AppStatus.Init else AppStatus.None
        success(status)
    }

    /**
     * Handles app-level failures the same way as failure, wrapping them in a FailureHolder.
     */
    private fun reportFailure(failure: AppFailure) {
        Logger2.log("Reset failure: ${failure.error} - ${failure.safeMessage}}")
        dispatchResult(null, FailureHolder(failure))
    }

    private fun dispatchResult(status: AppStatus?, failureHolder: FailureHolder?) {
        notifyHandlers(status, failureHolder)
    }

    private fun sendResponse(status: AppStatus?,
                             failureHolder: FailureHolder?,
                             wrapper: SpanWrapper?,
                             cleanup: Boolean,
                             context: Context?,
                             action: String) {

        buildAndSendResponse(status, failureHolder, wrapper, context, action, cleanup)
    }

    /**
     * The cast needs a non-null AppStatus, which notifyStatus always supplies.
     */
    override fun success(info: Any?) {
        Logger2.log("Reset success")
        dispatchResult(info as AppStatus, null)
    }

    override fun failure(failure: Failure) {
        Logger2.log("Reset failure: ${failure.error} - ${failure.message}")
        dispatchResult(null, FailureHolder(failure))
    }

    /**
     * buildStatusInfoJson serializes this into the Info extra under the annotated JSON keys.
     */
    data class StatusInfo(
        @SerializedName("deviceId") var deviceId: String?,
        @SerializedName("hceTechnicalId") var hceTechnicalId: String?,
        @SerializedName("merchantContractCode") var merchantContractCode: String?,
        @SerializedName("merchantId") var merchantId: String?,
        @SerializedName("userId") var userId: String?,
        @SerializedName("appVersion") var appVersion: String?,
        @SerializedName("sdkVersion") var sdkVersion: String?
    )
}
