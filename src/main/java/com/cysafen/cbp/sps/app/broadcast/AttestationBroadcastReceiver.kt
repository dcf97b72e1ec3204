/*
 * Handles a broadcast that asks the app to run attestation, and answers with a response broadcast
 * carrying a status and, on failure, an error code and message. onReceive reads an optional
 * merchant id, user id and user token from the extras. It records them on a tracing span with the
 * token masked, then claims a single-flow guard in DataManager before binding SoftPOS. Once the
 * bind completes, whether it succeeds or fails, checkUserAndMerchant loads the stored user and
 * merchant and validates them. initAttestation then requests attestation with this receiver as the
 * callback. Results funnel into sendResponse, which sends the broadcast and closes the span.
 * Unless the intent was rejected because another flow was running, it also clears the guard and
 * resets SoftPOS.
 */
package com.cysafen.cbp.sps.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingKey
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ui.AppContextHolder
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3

/**
 * BroadcastReceiver that starts attestation when an external application sends this intent action.
 */
class AttestationBroadcastReceiver : BroadcastReceiver(), ResultCallback {

    companion object {
        /** Default action of the response broadcast */
        private const val ATTESTATION_BROADCAST_ACTION = "com.cysafen.cbp.sps.ATTESTATION_BROADCAST_RESPONSE"
    }

    /**
     * Set in onReceive only after the guard is claimed. sendResponse falls back to it when called
     * from the asynchronous callbacks, which pass no action.
     */
    private var responseAction: String? = null

    /**
     * Context kept for the response broadcast. The success and failure callbacks pass none, so
     * sendResponse relies on this field.
     */
    private var context: Context? = null

    /**
     * Intent parameters recorded as additional tracing info
     */
    data class AdditionalInfo(
        @SerializedName("userId") var userId: Int?,
        @SerializedName("merchantId") var merchantId: Int?,
        @SerializedName("userToken") var userToken: String?
    )

    /**
     * Keys used to retrieve values from intent, extract values (INT, STRING, etc) depends on usage
     */
    enum class AttestationBroadcastKeys(val value: String) {
        /**
         * USER_ID and MERCHANT_ID are read as Int, USER_TOKEN as a String. The RESPONSE_ keys name
         * the extras written into the response intent.
         */
        USER_ID("userId"),
        MERCHANT_ID("merchantId"),
        USER_TOKEN("userToken"),
        RESPONSE_ACTION("ResponseAction"),
        RESPONSE_STATUS("Status"),
        RESPONSE_ERROR_CODE("Error"),
        RESPONSE_ERROR_MESSAGE("ErrorMessage")
    }

    /**
     * Intent receiver entry point
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        var pendingContext = context
        Logger2.log("Received Intent: $intent")

        // The caller can name its own response action. Without that extra, the default action is
        // used.
        val responseAction = intent?.getStringExtra(AttestationBroadcastKeys.RESPONSE_ACTION.value) ?: ATTESTATION_BROADCAST_ACTION

        val bundle = intent?.extras
        var merchantId: Int? = null
        // The containsKey check keeps an absent id as null instead of the 0 that Bundle.getInt
        // returns for a missing key. Later checks treat null and non-positive ids alike.
        if (bundle?.containsKey(AttestationBroadcastKeys.MERCHANT_ID.value) == true) {
            merchantId = bundle.getInt(AttestationBroadcastKeys.MERCHANT_ID.value)
        }
        var userId: Int? = null
        if (bundle?.containsKey(AttestationBroadcastKeys.USER_ID.value) == true) {
            userId = bundle.getInt(AttestationBroadcastKeys.USER_ID.value)
        }

        var userToken: String? = null
        if (bundle?.containsKey(AttestationBroadcastKeys.USER_TOKEN.value) == true) {
            userToken = bundle.getString(AttestationBroadcastKeys.USER_TOKEN.value)
        }

        // The user token is a credential and is masked in tracing
        val addInfo = Gson().toJson(AdditionalInfo(userId, merchantId, userToken?.let { "***" }))
        // The span is created before the guard check, so a rejected intent is traced too.
        val intentSpan = SpanWrapper.create(
            TracingFunction.INIT_ATTESTATION,
            TracingEvent.INTENT,
            !DataManager.configLoaded,
            extraEntries = listOf(TracingKey.ADDITIONAL_INFO to addInfo)
        )
        if (bundle != null) {
            // Copy of all extras for tracing, with the token value replaced. For example,
            // {"userToken":"abc","userId":5} is recorded as {"userToken":"***","userId":5}.
            val params = bundle.bundleToMap().toMutableMap()
            if (params.containsKey(AttestationBroadcastKeys.USER_TOKEN.value)) {
                params[AttestationBroadcastKeys.USER_TOKEN.value] = "***"
            }
            val str = Gson().toJson(params)
            intentSpan.setStringAttribute("IntentParams", str)
        } else {
            intentSpan.setStringAttribute("IntentParams", "None received")
        }

        // Reject when another attestation intent is already in progress
        if (DataManager.configLoaded) {
            // releaseFlow is false so the running flow keeps its flags and SoftPOS state. Context
            // and action are passed explicitly because the instance fields are not set on this
            // path.
            sendResponse(FailureParser.FailureHolder(AppFailure(AppError.IntentInvalidAction, "Other intent already running")), intentSpan, false, pendingContext, responseAction)
            return
        }

        // Mark the flow as running
        DataManager.preAuthPending = true
        // configLoaded is the guard checked above. It is cleared only by a sendResponse call with
        // releaseFlow true.
        DataManager.configLoaded = true

        // Keep context and response action for sending the response
        pendingContext?.let { AppContextHolder.instance.context = it }
        this.context = pendingContext
        this.responseAction = responseAction

        // Register span
        if (!DataManager.registerSpan(intentSpan, TracingFunction.INIT_ATTESTATION)) {
            // This rejection does release the flow, because the guard was already claimed just
            // above. The response uses the context and action stored on the two previous lines.
            sendResponse(FailureParser.FailureHolder(AppFailure(AppError.IntentInvalidAction, "Intent already running")), intentSpan)
            return
        }

        if (pendingContext != null) {
            DataManager.init(pendingContext)

            // Initialize SoftPOS, then check user and merchant whatever the outcome
            SoftPOSHelper.bindWithoutRetry(pendingContext, object: ResultCallback {
                override fun success(info: Any?) {
                    // A failed bind does not stop the flow: initAttestation checks readiness again
                    // and binds once more if needed.
                    checkUserAndMerchant(userId, userToken, merchantId)
                }

                override fun failure(failure: Failure) {
                    checkUserAndMerchant(userId, userToken, merchantId)
                }
            })
        }
    }

    private fun checkUserAndMerchant(userId: Int?, userToken: String?, merchantId: Int?) {
        // Load user & merchant, then validate
        DataManager.loadUserAndMerchant(object: ResultCallback3<Pair<User?, Merchant?>> {
            override fun success(userMerchant: Pair<User?, Merchant?>?) {
                // In SSO-only mode the token is mandatory. Each id is compared only when both the
                // supplied and the stored value are positive. For example, userId 5 against stored
                // 7 gives IntentInvalidUser, while an absent userId or a value of 0 skips the
                // check.
                if (FeatureFlags.IS_SSO_ONLY) {
                    val userIdFound = userMerchant?.first?.id
                    val merchantIdFound = userMerchant?.second?.id

                    if (userToken == null) {
                        reportFailure(AppFailure(AppError.IntentParameterMissing, "No user token provided"))
                    } else if (userId != null && userId > 0 && userIdFound != null && userIdFound > 0 && userId != userIdFound) {
                        reportFailure(AppFailure(AppError.IntentInvalidUser, "User connected does not match ($userIdFound)"))
                    } else if (merchantId != null && merchantId > 0 && merchantIdFound != null && merchantIdFound > 0 && merchantId != merchantIdFound) {
                        reportFailure(AppFailure(AppError.IntentInvalidMerchant, "Merchant connected does not match ($merchantIdFound)"))
                    } else {
                        // The callback receives the user resolved from the token, or null, which
                        // is reported as an invalid user.
                        DataManager.updateToken(userToken) { user ->
                            if (user != null) {
                                initAttestation()
                            } else {
                                reportFailure(AppFailure(AppError.IntentInvalidUser, "No user found for the provided token"))
                            }
                        }
                    }
                } else {
                    // Without the flag, the supplied ids and token are not checked at all.
                    initAttestation()
                }
            }

            override fun failure(failure: AppFailure) {
                reportFailure(failure)
            }
        })
    }

    private fun initAttestation() {
        var pendingContext: Context? = null
        try {
            // AppContextHolder was filled in onReceive. An exception here is handled like a
            // missing context and ends in IntentContextLost.
            pendingContext = AppContextHolder.instance.context
        } catch (e: Exception) {
            // noop
        }
        if (pendingContext != null) {
            // handled ensures attestation is requested only once, even if the bind callback
            // reports success more than once.
            var handled = false
            val callback = this
            if (SoftPOSHelper.isReadyToCharge()) {
                handled = true
                SoftPOSHelper.updateContext(pendingContext)
                // The span registered in onReceive is taken out, and its id is passed along with
                // the attestation request.
                val span = DataManager.popSpan(TracingFunction.INIT_ATTESTATION)
                SoftPOSHelper.requestAttestationNow(pendingContext, callback, span?.spanId)
            } else {
                SoftPOSHelper.bindWithoutRetry(pendingContext, object : ResultCallback {
                    override fun success(info: Any?) {
                        if (!handled) {
                            handled = true
                            SoftPOSHelper.updateContext(pendingContext)
                            val span = DataManager.popSpan(TracingFunction.INIT_ATTESTATION)
                            SoftPOSHelper.requestAttestationNow(pendingContext, callback, span?.spanId)
                        }
                    }

                    override fun failure(failure: Failure) {
                        // A bind failure is routed to this receiver's own failure override, so the
                        // caller gets a failure response.
                        callback.failure(failure)
                    }
                })
            }
        } else {
            reportFailure(AppFailure(AppError.IntentContextLost, "Context was lost"))
        }
    }

    private fun reportFailure(failure: AppFailure) {
        Logger2.log("Attestation failure: $failure")
        // No span, context or action is passed, so sendResponse falls back to the stored fields
        // and pops the registered span.
        sendResponse(FailureParser.FailureHolder(failure))
    }

    /**
     * Send response via intent, following assumptions
     * context - attempt instance variable if null
     * action - attempt instance variable if null
     * span - attempt pop of span with spanId intent attestation if null
     * releaseFlow - end the running flow and reset SoftPOS afterwards
     */
    private fun sendResponse(failure: FailureParser.FailureHolder?, span: SpanWrapper? = null, releaseFlow: Boolean = true, pendingContext: Context? = null, responseAction: String? = null) {
        // Attempt for pending values
        val context = pendingContext ?: this.context
        val action = responseAction ?: this.responseAction

        // Resume span
        val _span = span ?: DataManager.popSpan(TracingFunction.INIT_ATTESTATION, true)

        // A rejected intent leaves the running flow's mark alone
        if (releaseFlow) DataManager.preAuthPending = false
        val responseIntent = Intent()
        responseIntent.action = action
        val key = AttestationBroadcastKeys.RESPONSE_STATUS.value
        // Usual intent responses - null on success
        if (failure == null) {
            // Status is true on success. On failure it is false, and the error name and message
            // are added.
            responseIntent.putExtra(key, true)
        } else {
            responseIntent.putExtra(key, false)
            responseIntent.putExtra(AttestationBroadcastKeys.RESPONSE_ERROR_CODE.value, failure.errorName)
            responseIntent.putExtra(AttestationBroadcastKeys.RESPONSE_ERROR_MESSAGE.value, failure.message)
        }

        val gson = Gson()
        // The response extras are serialized once and used for both the span attribute and the log
        // line.
        val intentMap = responseIntent.extras?.let { it.bundleToMap() }
        val responseJson = gson.toJson(intentMap)
        _span?.setStringAttribute("IntentResponse", responseJson)

        Logger2.log("Attestation broadcast response: $responseJson")

        // With no context available, no broadcast is sent, but the span is still closed below.
        context?.sendBroadcast(responseIntent)

        if (failure == null) {
            // Success finishes the span. A failure is recorded on it instead.
            _span?.finish()
        } else {
            _span?.recordFailure(failure)
        }

        // End the running flow and reset SoftPOS
        if (releaseFlow) {
            // Clearing the guard lets the next attestation intent run.
            DataManager.configLoaded = false
            SoftPOSHelper.resetState()
        }
    }

    /**
     * Success response from attestation, send intent response
     */
    override fun success(info: Any?) {
        Logger2.log("Attestation success")
        // Called by SoftPOS when attestation succeeds. All-null arguments make sendResponse use
        // the stored context and action and pop the span.
        sendResponse(null, null, true, null, null)
    }

    /**
     * Failure response from attestation, send intent response
     */
    override fun failure(failure: Failure) {
        Logger2.log("Attestation failure: $failure")
        // Also receives bind failures forwarded from initAttestation. The failure is wrapped so
        // its name and message fill the response extras.
        sendResponse(FailureParser.FailureHolder(failure), null, true, null, null)
    }
}
