/*
 * Handles a reset request that arrives as a broadcast intent. It records the intent extras on a
 * tracing span and rejects the request if the shared DataManager.configLoaded flag is already set;
 * otherwise it sets that flag and preAuthPending. In SSO-only mode it binds SoftPOSHelper when not
 * ready to charge, then clears the stored user and calls SoftPOSHelper.reset. Results flow into
 * sendResponse, which broadcasts a Status boolean, closes the span and by default clears both
 * flags and unbinds.
 */
package com.cysafen.cbp.sps.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.gson.Gson
import ui.AppContextHolder
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * The receiver is its own ResultCallback, so the bind and reset callbacks forward into success and
 * failure, which send the final broadcast.
 */
class ResetBroadcastReceiver : BroadcastReceiver(), ResultCallback {
    enum class ResetBroadcastKeys(val value: String) {
        RESPONSE_ACTION("ResponseAction"),
        RESPONSE_STATUS("Status"),
    }

    /**
     * Both fields are saved in onReceive so that sendResponse, when it is reached later from
     * asynchronous callbacks without arguments, still knows which context to broadcast on and
     * which action to use.
     */
    private var receiverContext : Context? = null
    private var responseAction : String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.log("Received Intent: $intent")
        // When the caller supplies no response action, the reply uses
        // RESET_BROADCAST_RESPONSE_ACTION.
        var responseAction = intent?.getStringExtra(ResetBroadcastKeys.RESPONSE_ACTION.value) ?: RESET_BROADCAST_RESPONSE_ACTION
        val tracingEvent = TracingEvent.INTENT
        val span = SpanWrapper.create(TracingFunction.RESET, tracingEvent, !DataManager.configLoaded)
        var intentReceived = false
        val extras = intent?.extras
        if (extras != null) {
            val params = Gson().toJson(extras.bundleToMap())
            span.setStringAttribute("IntentParams", params)
            intentReceived = true
        }
        if (!intentReceived) span.setStringAttribute("IntentParams", "None received")
        // A second intent arriving while configLoaded is set gets a failure reply with
        // releaseResources false, so the running flow keeps its flags and binding. Context and
        // action are passed explicitly because the fields are not yet set at this point.
        if (DataManager.configLoaded) {
            return sendResponse(FailureParser.FailureHolder(AppFailure(AppFailure.AppError.IntentInvalidAction, "Other intent already running")), span, context = context, responseAction = responseAction, releaseResources = false)
        }

        DataManager.preAuthPending = true;

        DataManager.configLoaded = true

        context?.let { AppContextHolder.instance.context = it }
        receiverContext = context
        this.responseAction = responseAction

        // This rejection uses the default releaseResources true, so the flags just set are cleared
        // again and SoftPOSHelper is unbound.
        if (!DataManager.registerSpan(span, TracingFunction.RESET)) {
            return sendResponse(FailureParser.FailureHolder(AppFailure(AppFailure.AppError.IntentInvalidAction, "Intent already running")), span = span)
        }

        if (FeatureFlags.IS_SSO_ONLY) {
            context?.let {
                DataManager.init(it)
                // Binding happens only when not ready to charge; an existing binding just receives
                // the new context before the reset.
                if (!SoftPOSHelper.isReadyToCharge()) {
                    SoftPOSHelper.bindWithoutRetry(it, object : ResultCallback {
                        override fun success(info: Any?) {
                            startReset(it)
                        }

                        override fun failure(failure: Failure) {
                            this@ResetBroadcastReceiver.failure(failure)
                        }
                    })
                }
                else {
                    SoftPOSHelper.updateContext(it)
                    startReset(it)
                }
            }
        }
        else {
            // sso disabled
            handleFailure(AppFailure(AppFailure.AppError.IntentInvalidAction, "Reset via sso disabled"))
        }
    }

    /**
     * The reset starts only inside cleanUser's after-deletion callback. The RESET span is popped
     * there so that its spanId can be handed to reset, while sendResponse pops again with the flag
     * true.
     */
    private fun startReset(context: Context) {
        DataManager.cleanUser(executeAfterDeletion = {
            val span = DataManager.popSpan(TracingFunction.RESET)
            SoftPOSHelper.reset(context, object : ResultCallback {
                override fun success(info: Any?) {
                    this@ResetBroadcastReceiver.success(null)
                }

                override fun failure(failure: Failure) {
                    this@ResetBroadcastReceiver.failure(failure)
                }

            }, raisonPhaseChange = span?.spanId)
        })
    }

    private fun handleFailure(failure: AppFailure) {
        Logger2.log("Reset failure: $failure")
        sendResponse(FailureParser.FailureHolder(failure))
    }

    override fun success(info: Any?) {
        Logger2.log("Reset success")
        sendResponse(null)
    }

    override fun failure(failure: Failure) {
        Logger2.log("Reset failure: $failure")
        sendResponse(FailureParser.FailureHolder(failure))
    }

    /**
     * Omitted arguments fall back to the stored fields and to popping the RESET span. With a null
     * failure, Status is true and the span is finished; with a failure, Status is false and the
     * span records it.
     */
    private fun sendResponse(failure: FailureParser.FailureHolder? = null, span: SpanWrapper? = null, releaseResources: Boolean = true, context: Context? = null, responseAction: String? = null) {
        val context = context ?: receiverContext
        val responseAction = responseAction ?: this.responseAction
        val span = span ?: DataManager.popSpan(TracingFunction.RESET, true)
        // A rejected intent leaves the running flow's mark alone
        if (releaseResources) DataManager.preAuthPending = false
        val intent = Intent().apply { action = responseAction }
        intent.putExtra(ResetBroadcastKeys.RESPONSE_STATUS.value, (failure == null))
        val intentResponse = Gson().toJson(intent.extras?.bundleToMap())
        span?.setStringAttribute("IntentResponse", intentResponse)
        Logger2.log("Reset broadcast response: $intentResponse")
        context?.sendBroadcast(intent)
        failure?.let {
            span?.recordFailure(it)
        } ?: run {
            span?.finish()
        }
        // Clearing configLoaded here lets the next reset intent pass the check in onReceive.
        if (releaseResources) {
            DataManager.configLoaded = false
            SoftPOSHelper.unbind()
        }
    }

    companion object {
        private const val RESET_BROADCAST_RESPONSE_ACTION = "com.cysafen.cbp.sps.RESET_BROADCAST_RESPONSE"
    }
}
