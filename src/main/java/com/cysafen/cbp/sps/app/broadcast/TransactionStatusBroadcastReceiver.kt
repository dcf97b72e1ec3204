/*
 * Answers a broadcast asking for a transaction's receipt by sending a broadcast back that carries
 * the receipt as JSON or a failure text. onReceive reads the ids, token and metadata from the
 * intent extras and traces them with the token masked. It then claims the single shared slot in
 * DataManager, builds or fetches a User and calls sendReceipt, which tries a UUID lookup first and
 * a metadata search second. Lookup results go through success or onFailure into broadcastResponse.
 * That method uses the context, action, package and metadata stored during onReceive, then clears
 * the DataManager flags and SoftPOSHelper state.
 */
package com.cysafen.cbp.sps.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingKey
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ui.AppContextHolder
import ui.FeatureFlags
import ui.Logger2
import ui.ReceiptEntity
import ui.ResultCallback3 as ResultCallback
import ui.ReceiptsResponse

class TransactionStatusBroadcastReceiver : BroadcastReceiver(), ResultCallback<Any> {

    /**
     * Extra names for both the request and the reply; they are case-sensitive, so TransactionId
     * and ResponseAction must be sent with a capital first letter.
     */
    enum class ReceiptBroadcastKeys(val value: String) {
        USER_ID("userId"),
        MERCHANT_ID("merchantId"),
        USER_TOKEN("userToken"),
        TRANSACTION_ID("TransactionId"),
        OPERATION_METADATA("operationMetadata"),
        RESPONSE_ACTION("ResponseAction"),
        RESPONSE_RECEIPT("Receipt"),
        RESPONSE_FAILURE("Failure")
    }

    /**
     * Set only while getReceiptByUUID is in flight so its failure callback can retry with
     * findTransaction; both are cleared before the result is forwarded.
     */
    private var user: User? = null
    private var transactionId: String? = null
    /**
     * Saved by onReceive so broadcastResponse can still reply when a callback calls it without a
     * context or action.
     */
    private var context: Context? = null
    private var responseAction: String? = null
    private var responsePackage: String? = null
    /**
     * Echoed back unchanged in the reply when the request carried it, so the caller gets its own
     * value back.
     */
    private var operationMetadata: String? = null

    private fun sendReceipt(forUser: User, merchantId: Int?, uuid: String?) {
        user = forUser
        transactionId = uuid
        // A missing uuid is sent to getReceiptByUUID as an empty string.
        ReceiptSender(object : ResultCallback<Any> {
            override fun success(data: Any?) {
                user = null
                transactionId = null
                this@TransactionStatusBroadcastReceiver.success(data)
            }

            override fun onFailure(failure: AppFailure) {
                // Copies are taken before the fields are cleared, so the fallback still has the
                // user and id. A DatabaseNoReceipt failure with both set calls findTransaction;
                // any other error, or a missing field, is reported as it is.
                val forUser = user
                val txId = transactionId
                user = null
                transactionId = null
                if(failure.error == AppFailure.AppError.DatabaseNoReceipt && forUser != null && txId != null) {
                    findTransaction(forUser, txId)
                } else {
                    this@TransactionStatusBroadcastReceiver.onFailure(failure)
                }
            }
        }).getReceiptByUUID(forUser, merchantId, uuid ?: "")
    }

    // Looks the receipt up by the SDK transaction id stored in its metadata
    private fun findTransaction(forUser: User, transactionId: String) {
        ReceiptSender(object : ResultCallback<Any> {
            override fun success(data: Any?) {
                val response = data as ReceiptsResponse
                // The first receipt whose metadata holds sdkTransactionId equal to the id wins.
                // Only the receipts returned for a default filter with a limit of 3 are searched.
                // With no match, receipt is null, and success turns that into the
                // DatabaseNoReceipt reply.
                val receipt = response.items.find {
                    it.metadata?.find { it.key == "sdkTransactionId" }
                            ?.takeIf { v ->
                                v.value == transactionId
                            } != null
                }
                this@TransactionStatusBroadcastReceiver.success(receipt)
            }

            override fun onFailure(failure: AppFailure) {
                this@TransactionStatusBroadcastReceiver.onFailure(failure)
            }
        }).getReceipts(forUser, DataManager.ReceiptRequestFilter(), DataManager.ReceiptRequestPagination(limit = 3))
    }

    override fun onReceive(contextIntent: Context?, intent: Intent?) {
        Logger2.info("Received Intent: $intent")
        // With no ResponseAction extra, the reply uses TRANSACTION_STATUS_ACTION.
        val respAction = intent?.getStringExtra(ReceiptBroadcastKeys.RESPONSE_ACTION.value)
            ?: TRANSACTION_STATUS_ACTION
        // The answer carries the receipt: it goes only to the app that asked, where Android names it
        responsePackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) sentFromPackage else null

        // The string extra is tried first; if it is absent or not a number, an int extra under the
        // same key is used. For example, "42" and the Int 42 both give 42, and with neither key
        // the value is null.
        val userId = try {
            intent?.getStringExtra(ReceiptBroadcastKeys.USER_ID.value)?.toInt()
        } catch (e: Exception) {
            null
        } ?: intent?.extras?.takeIf { it.containsKey(ReceiptBroadcastKeys.USER_ID.value) }?.getInt(ReceiptBroadcastKeys.USER_ID.value)
        val merchantId =
            try {
                intent?.getStringExtra(ReceiptBroadcastKeys.MERCHANT_ID.value)?.toInt()
            } catch (e: Exception) {
                null
            } ?: intent?.extras?.takeIf { it.containsKey(ReceiptBroadcastKeys.MERCHANT_ID.value) }?.getInt(ReceiptBroadcastKeys.MERCHANT_ID.value)
        operationMetadata =
            try {
                intent?.getStringExtra(ReceiptBroadcastKeys.OPERATION_METADATA.value)
            } catch (e: Exception) {
                null
            }

        // The user token is a credential and is masked in tracing
        val additionalInfo = AdditionalInfo(
            userId, merchantId, intent?.getStringExtra(
                ReceiptBroadcastKeys.USER_TOKEN.value
            )?.let { "***" }, intent?.getStringExtra(ReceiptBroadcastKeys.TRANSACTION_ID.value)
        )
        val additionalInfoJson = Gson().toJson(additionalInfo)

        // The span's flag is true only when no other request holds the slot, since configLoaded is
        // read before it is claimed below.
        val span = SpanWrapper.create(TracingFunction.TRANSACTION_STATUS, TracingEvent.INTENT, !DataManager.configLoaded, extraEntries = listOf(TracingKey.ADDITIONAL_INFO to additionalInfoJson))
        intent?.extras?.let { bundle ->
            val params = bundle.bundleToMap().toMutableMap()
            // Same masking as in AdditionalInfo, applied to the raw extras map.
            if (params.containsKey(ReceiptBroadcastKeys.USER_TOKEN.value)) params[ReceiptBroadcastKeys.USER_TOKEN.value] = "***"
            val jsonIntent = Gson().toJson(params)
            span.setStringAttribute(
                "IntentParams",
                jsonIntent
            )
        } ?: run {
            span.setStringAttribute(
                "IntentParams",
                "None received"
            )
        }

        // configLoaded works as a one-at-a-time lock. A second request is rejected with resetState
        // false, so the running request's flags stay set. It passes its own context and action
        // because the fields are not yet set for it.
        if (DataManager.configLoaded) {
            broadcastResponse(null, FailureParser.FailureHolder(AppFailure(AppFailure.AppError.IntentInvalidAction,"Other intent already running")), span, false, contextIntent, respAction)
            return
        } else {
            // Claimed before any asynchronous work; broadcastResponse with resetState true
            // releases it.
            DataManager.preAuthPending = true
            DataManager.configLoaded = true
            contextIntent?.let { AppContextHolder.instance.context = it }
            this@TransactionStatusBroadcastReceiver.context = contextIntent
        }
        this@TransactionStatusBroadcastReceiver.responseAction = respAction

        // A second guard: if a TRANSACTION_STATUS span is already registered, the request is
        // rejected, and this reply does reset the flags.
        if (!DataManager.registerSpan(
                span,
                TracingFunction.TRANSACTION_STATUS
            )
        ) {
            broadcastResponse(null, FailureParser.FailureHolder(AppFailure(AppFailure.AppError.IntentInvalidAction,"Intent already running")), span)
            return
        }

        contextIntent?.let {
            val transactionId = intent?.getStringExtra(ReceiptBroadcastKeys.TRANSACTION_ID.value)
            val userToken = intent?.getStringExtra(ReceiptBroadcastKeys.USER_TOKEN.value)
            val merchantIdsString = merchantId?.toString() ?: ""

            // Replies through onFailure, which also releases the lock.
            transactionId ?: return onFailure(AppFailure(AppFailure.AppError.IntentParameterMissing,"No uuid provided"))

            DataManager.init(it)
            val userToFetch: User
            // In SSO-only mode the caller must supply both user id and token. The User is built
            // from them with blank profile fields and role 3.
            if (FeatureFlags.IS_SSO_ONLY) {
                if(userId == null) return onFailure(AppFailure(AppFailure.AppError.IntentParameterMissing,"No user provided"))
                if(userToken == null) return onFailure(AppFailure(AppFailure.AppError.IntentParameterMissing,"No token provided"))
                userToFetch = User(
                    id = userId,
                    firstName = "",
                    lastName = "",
                    email = "",
                    token = userToken,
                    refreshToken = "",
                    password = "",
                    role = 3,
                    merchantIdsString = merchantIdsString,
                )

            } else {
                // Otherwise, a missing id or token means the stored user is fetched asynchronously
                // and the lookup continues in its callback, so onReceive returns here.
                userToFetch = if (userId == null || userToken == null) {
                    var u: User? = null
                    DataManager.fetchUser(object : ResultCallback<User> {
                        override fun onFailure(failure: AppFailure) {
                            this@TransactionStatusBroadcastReceiver.onFailure(failure)
                        }

                        override fun success(data: User?) {
                            data?.let { u = data } ?: run {
                                this@TransactionStatusBroadcastReceiver.onFailure(AppFailure(AppFailure.AppError.UserNotFound,"No user"))
                                return
                            }

                            sendReceipt(u!!, merchantId, transactionId)
                        }
                    })
                    return
                } else {
                    User(
                        id = userId,
                        firstName = "",
                        lastName = "",
                        email = "",
                        token = userToken,
                        refreshToken = "",
                        password = "",
                        role = 3,
                        merchantIdsString = merchantIdsString
                    )
                }

            }
            sendReceipt(userToFetch, merchantId, transactionId)
        }
    }

    override fun success(data: Any?) {
        Logger2.info("Fetch transaction success")
        // Anything that is not a ReceiptEntity, including null, is answered as "No receipt found".
        broadcastResponse(receipt = data as? ReceiptEntity)
    }

    override fun onFailure(failure: AppFailure) {
        Logger2.info("Reset failure: $failure")
        broadcastResponse(null, FailureParser.FailureHolder(failure))
    }

    private fun broadcastResponse(
        receipt: ReceiptEntity? = null,
        failure: FailureParser.FailureHolder? = null,
        span: SpanWrapper? = null,
        resetState: Boolean = true,
        contextBroadcast: Context? = null,
        respAction: String? = null
    ) {
        // Explicit arguments win; otherwise the values stored by onReceive are used. Without a
        // span, the registered one is popped.
        val vContext = contextBroadcast ?: context
        val finalRespAction = respAction ?: responseAction
        val logSpan = span
            ?: DataManager.popSpan(TracingFunction.TRANSACTION_STATUS, true)

        val receiptString : String?
        val finalFailure: FailureParser.FailureHolder?
         if (receipt != null) {
             receiptString = Gson().toJson(receipt)
             finalFailure = failure
        } else {
            // A missing receipt with no failure given becomes DatabaseNoReceipt.
            finalFailure = failure ?: FailureParser.FailureHolder(AppFailure(AppFailure.AppError.DatabaseNoReceipt,"No receipt found"))
            receiptString = null
        }

        val intent = Intent()
        intent.action = finalRespAction
        // A null package leaves the broadcast open to any receiver of the action.
        intent.setPackage(responsePackage)
        if (operationMetadata != null) {
            intent.putExtra(ReceiptBroadcastKeys.OPERATION_METADATA.value, operationMetadata)
        }
        if(receiptString != null) {
            intent.putExtra(ReceiptBroadcastKeys.RESPONSE_RECEIPT.value, receiptString)
        } else if (failure == null) {
            intent.putExtra(ReceiptBroadcastKeys.RESPONSE_RECEIPT.value, "{}")
        }
        finalFailure?.let {
            // Sent in the form "errorName - message".
            intent.putExtra(ReceiptBroadcastKeys.RESPONSE_FAILURE.value, "${it.errorName} - ${it.message}")
        }
        val jsonIntent = Gson().toJson(intent.extras?.let { extras ->
            extras.bundleToMap()
        })
        logSpan?.setStringAttribute("IntentResponse", jsonIntent)


        // With no context the broadcast is skipped, but the span is still closed and the state is
        // still reset.
        vContext?.sendBroadcast(intent)

        if (finalFailure == null) {
            logSpan?.finish()
        } else {
            logSpan?.recordFailure(finalFailure)
        }

        // Releases the lock taken in onReceive; this is false only when rejecting a concurrent
        // request.
        if (resetState) {
            DataManager.preAuthPending = false
            DataManager.configLoaded = false
            SoftPOSHelper.resetState()
        }
    }

    /**
     * Serialized names are fixed, so the traced JSON keeps these keys if the properties are
     * renamed. userToken holds only "***" or null.
     */
    data class AdditionalInfo(
        @SerializedName("userId") var userId: Int?,
        @SerializedName("merchantId") var merchantId: Int?,
        @SerializedName("userToken") var userToken: String?,
        @SerializedName("transactionId") var transactionId: String?
    )

    companion object {
        /**
         * Default reply action when the request names none.
         */
        private const val TRANSACTION_STATUS_ACTION =
            "com.cysafen.cbp.sps.TRANSACTION_STATUS_BROADCAST_RESPONSE"
    }

}
