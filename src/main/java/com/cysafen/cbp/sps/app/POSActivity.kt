/*
 * Takes a payment request, either as a deep link with query parameters or as intent extras from a
 * calling app, and turns it into amount, tip, payment method, transaction type, references and
 * metadata, then replies with the outcome. onCreate admits one request at a time through
 * DataManager.configLoaded, opens a tracing span, parses the request, and only then registers the
 * span and runs any pending callback. When the payment ends, close() clears shared DataManager
 * state and replies either by opening the caller's return URL or by setting an activity result,
 * then finishes the task. Fields filled while parsing (returnUrl, operationMetadata,
 * acquirerMetadata, extrasMap) are read later by the reply builders, so parsing must run before
 * close. sendTransactionCreated tells the caller the SDK transaction id by broadcast, except in
 * test mode.
 */
package com.cysafen.cbp.sps.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.broadcast.StatusBroadcastReceiver
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureContext
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureHolder
import com.cysafen.cbp.sps.app.helpers.FailureParser.ParsedFailure
import com.cysafen.cbp.sps.app.helpers.makeUrl
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingKey
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type
import java.net.URLDecoder
import java.util.Locale
import ui.AppLifecycleManager
import ui.ApduTestLogger
import ui.FailureMapper
import ui.Logger2
import com.cysafen.cbp.sps.app.databinding.ActivityPosBinding

/**
 * Overrides displayLocationRationale, locationPermissionGranted and the five-argument close of
 * CommonActivity; the result of a request leaves through close.
 */
class POSActivity : CommonActivity(R.layout.activity_pos) {

    companion object {
        // Reads a long extra, accepting it either as a numeric string or as a long
        private fun getLongExtra(extras: Bundle, key: String): Long {
            // A numeric string wins over a stored long: "1999" gives 1999 and a Long 1999 gives
            // 1999. If the key holds a string that is not a whole number, such as "19.99",
            // toLongOrNull gives null and getLong falls back to 0. A missing key also gives 0.
            return extras.getString(key)?.toLongOrNull() ?: extras.getLong(key, 0L)
        }
    }

    /**
     * Binds lazily against the view with id container inside activity_pos.
     */
    private val viewBinding by viewBinding(ActivityPosBinding::bind, R.id.container)


    /**
     * Keys read from requests and written to replies. Intent extras are accepted under the value
     * and under its capitalized form, while deep links are read only under the plain value.
     * Several entries share a string (QUERY_REFERENCE and RESPONSE_REFERENCE_OLD are both "ref";
     * QUERY_REFERENCE_NEW, REFERENCE_NEW and RESPONSE_REFERENCE_NEW are all
     * "externalTransactionReference"), so a value cannot be mapped back to a single entry.
     */
    enum class IntentParams(val value: String) {
        QUERY_REFERENCE("ref"), // Legacy
        QUERY_REFERENCE_NEW("externalTransactionReference"), // New
        QUERY_RETURN_URL("url"), QUERY_PAYMENT_MODE("mode"),
        QUERY_SHOW_SEND_RECEIPT("showsendreceipt"),

        // Intents field
        USER_ID("userId"),
        MERCHANT_ID("merchantId"),
        USER_TOKEN("userToken"),
        AMOUNT("amount"),
        AMOUNT_STRING("amountString"),
        TIP("tip"),
        REFERENCE("reference"), REFERENCE_OLD("externalReference"), REFERENCE_NEW("externalTransactionReference"),
        PAYMENT_MODE("paymentMode"), SHOW_SEND_RECEIPT("showSendReceipt"),
        TRANSITION_AUTO("transitionAuto"),
        OPERATION_METADATA("operationMetadata"), CORRELATION_ID("correlationId"),
        ACQUIRER_METADATA("acquirerMetadata"),
        OPTION_CODE("optionCode"), OPTION_LABEL("optionLabel"),
        TRANSACTION_TYPE("transactionType"), ORIGINAL_TRANSACTION_ID("originalTransaction"),
        ORIGINAL_SDK_TRANSACTION_UUID("originalTransactionUUID"),
        BROADCAST_ACTION("broadcastAction"), BROADCAST_TRANSACTION_ID("sdkTransactionId"),

        // Response
        RESPONSE_CANCELED("canceled"),
        RESPONSE_REFERENCE_OLD("ref"), RESPONSE_REFERENCE_OLD_BIS("reference"),
        RESPONSE_REFERENCE("externalReference"), RESPONSE_REFERENCE_NEW("externalTransactionReference"),
        RESPONSE_ERROR_CODE("errorCode"),
        RESPONSE_ERROR_NAME("errorName"),
        RESPONSE_ERROR_MESSAGE("errorMessage"),
        RESPONSE_TRANSIENT_ERROR_MESSAGE("transientErrorMessage"),
        RESPONSE_HELP_NEEDED("helpNeeded"),
        RESPONSE_ID("id"),
        RESPONSE_TRANSACTION_ID("transactionId"),
        RESPONSE_USER_ID("userId"),
        RESPONSE_MERCHANT_ID("merchantId"),
        RESPONSE_TERMINAL_ID("terminalId"),
        RESPONSE_AMOUNT("amount"),
        RESPONSE_TIP("tip"),
        RESPONSE_CURRENCY("currency"),
        RESPONSE_DATE("date"),
        RESPONSE_SCHEME("scheme"),
        RESPONSE_MODE("mode"),
        RESPONSE_AUTH_MODE("authMode"),
        RESPONSE_AUTH_CODE("authCode"),
        RESPONSE_PAN("pan"),
        RESPONSE_AID("aid"),
        RESPONSE_APP_LABEL("applicationLabel"),
        RESPONSE_AUTHORIZED("authorized"),
        RESPONSE_TRANSACTION_TYPE("transactionType"),
        RESPONSE_STATUS("status"),
        RESPONSE_DETAILED_STATUS("detailedStatus"),
        RESPONSE_COMPLETION_MODE("completionMode"),
        RESPONSE_UUID("uuid"),
        RESPONSE_LAT("latitude"),
        RESPONSE_LON("longitude"),
        RESPONSE_LOYALTY_ID("loyaltyIdentifier"),
        RESPONSE_CANCELLATION_EXPIRY_DATE("cancellationExpiryDate"),
        RESPONSE_BACKEND_URL("backendUrl"),
        RESPONSE_FULL_STRING("formatedString"),
        RESPONSE_RECEIPT_URL("receiptUrl"),
        RESPONSE_DECLINE_ERROR("declineError"),
        RESPONSE_DECLINE_CAUSE("declineCause"),
        RESPONSE_METADATA("metadata"),
        RESPONSE_INFO("Info");

        // Upper-cases only the first character, using Locale.ROOT so that the result does not
        // depend on the device language. For example "userId" becomes "UserId", and "Info", which
        // already starts with a capital, is returned unchanged.
        fun getCapitalizedValue(): String {
            return value.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }
        }
    }

    enum class TransactionType {
        Purchase, PreAuth, Withdraw, Refund, Cancel;

        companion object {
            /**
             * Matches names ignoring case, so "refund", "Refund" and "REFUND" all give Refund. A
             * null or unknown string gives null, which both parsers turn into Purchase.
             */
            fun fromString(type: String?): TransactionType? {
                return type?.let {
                    entries.firstOrNull { it.name.lowercase() == type.lowercase() }
                }
            }
        }
    }

    /**
     * A snapshot of the request as received, serialized with Gson into the span's ADDITIONAL_INFO
     * attribute. SerializedName fixes the JSON keys. amount and tip hold the raw longs, including
     * 0 when absent, rather than the Double fields. fromLink is true only when the snapshot was
     * built from a deep link.
     */
    data class AdditionalInfo(
        @SerializedName("fromLink") var fromLink: Boolean,
        @SerializedName("userId") var userId: Int?,
        @SerializedName("merchantId") var merchantId: Int?,
        @SerializedName("userToken") var userToken: String?,
        @SerializedName("amount") var amount: Long?,
        @SerializedName("tip") var tip: Long?,
        @SerializedName("externalTransactionReference") var externalTransactionReference: String?,
        @SerializedName("paymentMode") var paymentMode: String?,
        @SerializedName("showSendReceipt") var showSendReceipt: Boolean?,
        @SerializedName("transitionAuto") var transitionAuto: Boolean?,
        @SerializedName("operationMetadata") var operationMetadata: String?,
        @SerializedName("acquirerMetadata") var acquirerMetadata: String?,
        @SerializedName("optionCode") var optionCode: String?,
        @SerializedName("optionLabel") var optionLabel: String?,
        @SerializedName("transactionType") var transactionType: String?,
        @SerializedName("originalTransaction") var originalTransaction: String?,
        @SerializedName("broadcastAction") var broadcastAction: String?
    )

    /**
     * Stays null if parseIntent stops early through close, and for an intent that has neither a
     * data URI nor extras.
     */
    private var additionalInfo: AdditionalInfo? = null

    /**
     * Set by either parser only from a received value greater than 0, so null means missing, zero
     * or negative. parseIntentAndTrace reads this null check to choose test mode, and close resets
     * it.
     */
    var amount: Double? = null
    var tip: Double? = null
    var paymentMethod: PaymentMethod? = null
    var returnUrl: String? = null
    var transactionType: TransactionType? = null
    var userId: Int? = null
    var merchantId: Int? = null
    var userToken: String? = null
    var originalTransactionId: String? = null
    /**
     * Set at the end of onCreate, and only when parsing did not already finish the activity.
     */
    var transactionStarted: Boolean = false

    private var operationMetadata: String? = null
    private var acquirerMetadata: String? = null
    var broadcastAction: String? = null
    /**
     * A frozen copy of parameters taken after parsing. The reply builders merge it into the
     * receipt metadata, where the receipt's own entries take precedence.
     */
    private var extrasMap: Map<String, String>? = null
    /**
     * Broadcast action used by sendTransactionCreated when the request named none.
     */
    private val defaultBroadcastAction = "com.cysafen.cbp.sps.TRANSACTION_BROADCAST_RESPONSE"

    /**
     * Collects operation and acquirer metadata, correlation id and option code/label under their
     * IntentParams values. onCreate replaces it before parsing. returnViaUrl declares a local list
     * with the same name, which hides this field inside that method.
     */
    var parameters: HashMap<String, String> = hashMapOf()

    /**
     * onCreate clears this before invoking it, so a stored callback runs at most once from there,
     * and only when the activity is not finishing.
     */
    var pendingCallback: (() -> Unit)? = null

    /**
     * Reads each field first under its plain key and then under the capitalized key. A Refund,
     * Cancel or Withdraw must carry an original transaction id, and any other type must carry a
     * positive amount. If that check fails, close is called with IntentParameterMissing and the
     * method returns at once, so metadata, broadcast action and additionalInfo are left unset.
     */
    private fun parseIntent(span: SpanWrapper) {
        // Nothing is read when the intent has no extras; parseIntentAndTrace calls this only when
        // extras exist.
        intent.extras?.also { extras ->
            userId =
                if (extras.containsKey(IntentParams.USER_ID.value)) extras.getInt(IntentParams.USER_ID.value) else if (extras.containsKey(
                        IntentParams.USER_ID.getCapitalizedValue()
                    )
                ) extras.getInt(IntentParams.USER_ID.getCapitalizedValue()) else null
            // Like userId above, the plain key is tried before the capitalized key and null is
            // kept when neither exists. Bundle.getInt yields 0 when the key holds a value of
            // another type.
            merchantId =
                if (extras.containsKey(IntentParams.MERCHANT_ID.value)) extras.getInt(
                    IntentParams.MERCHANT_ID.value
                ) else if (extras.containsKey(IntentParams.MERCHANT_ID.getCapitalizedValue())
            )
                extras.getInt(IntentParams.MERCHANT_ID.getCapitalizedValue()) else null
            // When the plain key is absent, the capitalized key is read, and the result is null if
            // that key is missing too.
            userToken =
                if (extras.containsKey(IntentParams.USER_TOKEN.value)) extras.getString(IntentParams.USER_TOKEN.value) else extras.getString(
                    IntentParams.USER_TOKEN.getCapitalizedValue()
                )
            // Lookup order is amount, Amount, amountString, AmountString. For example, extras
            // holding only "Amount" = 500L pick "Amount" and yield 500. When none is present, the
            // empty fallback key normally yields 0.
            val amountParam = if (extras.containsKey(IntentParams.AMOUNT.value)) IntentParams.AMOUNT.value else
                if (extras.containsKey(IntentParams.AMOUNT.getCapitalizedValue()))
                    IntentParams.AMOUNT.getCapitalizedValue() else
                    if (extras.containsKey(IntentParams.AMOUNT_STRING.value))
                        IntentParams.AMOUNT_STRING.value else
                        if (extras.containsKey(IntentParams.AMOUNT_STRING.getCapitalizedValue()))
                            IntentParams.AMOUNT_STRING.getCapitalizedValue() else ""
            // getLongExtra accepts the value either as a Long or as a numeric string, so
            // amountString = "1999" gives 1999.
            val amountValue = getLongExtra(
                extras,
                amountParam
            )
            // A zero or negative value leaves amount null. For purchase-like types this later
            // triggers the missing-amount failure.
            if (amountValue > 0) {
                amount = amountValue.toDouble()
            }
            // If neither tip key is present, the result is 0 and tip stays null.
            val tipValue =
                getLongExtra(
                    extras,
                    if (extras.containsKey(IntentParams.TIP.value)) IntentParams.TIP.value else IntentParams.TIP.getCapitalizedValue()
                )
            if (tipValue > 0) {
                tip = tipValue.toDouble()
            }
            val paymentModeParam = extras.getString(
                if (extras.containsKey(IntentParams.PAYMENT_MODE.value)) IntentParams.PAYMENT_MODE.value
                else IntentParams.PAYMENT_MODE.getCapitalizedValue()
            )
            // paymentMethod is set only when a payment mode string was present; otherwise it keeps
            // its current value.
            paymentModeParam?.also { paymentMethod = PaymentMethod.fromString(it) }
            // Legacy field & new field
            val referenceParam = when {
                // The first name found wins, in the order externalReference, reference,
                // externalTransactionReference, each checked plain before capitalized. For
                // example, extras carrying both "reference" and "externalTransactionReference" use
                // "reference".
                extras.containsKey(IntentParams.REFERENCE_OLD.value) -> IntentParams.REFERENCE_OLD.value
                extras.containsKey(IntentParams.REFERENCE_OLD.getCapitalizedValue()) -> IntentParams.REFERENCE_OLD.getCapitalizedValue()

                extras.containsKey(IntentParams.REFERENCE.value) -> IntentParams.REFERENCE.value
                extras.containsKey(IntentParams.REFERENCE.getCapitalizedValue()) -> IntentParams.REFERENCE.getCapitalizedValue()

                extras.containsKey(IntentParams.REFERENCE_NEW.value) -> IntentParams.REFERENCE_NEW.value
                extras.containsKey(IntentParams.REFERENCE_NEW.getCapitalizedValue()) -> IntentParams.REFERENCE_NEW.getCapitalizedValue()
                else -> null
            }
            // The reference is null when none of the six names is present.
            val externalTransactionReferenceParam = referenceParam?.let { extras.getString(it) }
            DataManager.resetPendingTransactionRef(externalTransactionReferenceParam)
            // Only a key that is actually present overrides the shared DataManager.receiptSent;
            // otherwise the earlier value is left as it was.
            val showSendReceipt = if (extras.containsKey(IntentParams.SHOW_SEND_RECEIPT.value))
                extras.getBoolean(IntentParams.SHOW_SEND_RECEIPT.value) else
                if (extras.containsKey(IntentParams.SHOW_SEND_RECEIPT.getCapitalizedValue()))
                    extras.getBoolean(IntentParams.SHOW_SEND_RECEIPT.getCapitalizedValue()) else null
            if (showSendReceipt != null) {
                DataManager.receiptSent = showSendReceipt
            }
            // Follows the same present-only rule for DataManager.receiptTransitionAuto.
            val transitionAuto = if (extras.containsKey(IntentParams.TRANSITION_AUTO.value))
                extras.getBoolean(IntentParams.TRANSITION_AUTO.value) else
                if (extras.containsKey(IntentParams.TRANSITION_AUTO.getCapitalizedValue()))
                    extras.getBoolean(IntentParams.TRANSITION_AUTO.getCapitalizedValue()) else null
            if (transitionAuto != null) {
                DataManager.receiptTransitionAuto = transitionAuto
            }
            val transactionTypeString =
                if (extras.containsKey(IntentParams.TRANSACTION_TYPE.value))
                    extras.getString(IntentParams.TRANSACTION_TYPE.value) else
                    extras.getString(IntentParams.TRANSACTION_TYPE.getCapitalizedValue())
            // A missing or unrecognised type defaults to Purchase, so an empty request is treated
            // as a purchase.
            transactionType = TransactionType.fromString(transactionTypeString) ?: TransactionType.Purchase
            // These three types are validated by their original transaction id, and their amount
            // is not checked.
            if (transactionType in listOf(
                    TransactionType.Refund,
                    TransactionType.Cancel,
                    TransactionType.Withdraw
                )
            ) {
                // Tries originalTransaction, then OriginalTransaction, then
                // originalTransactionUUID, then OriginalTransactionUUID. getString returns null
                // for the last key when it is absent too.
                originalTransactionId = when {
                    extras.containsKey(IntentParams.ORIGINAL_TRANSACTION_ID.value) -> extras.getString(
                        IntentParams.ORIGINAL_TRANSACTION_ID.value
                    )

                    extras.containsKey(IntentParams.ORIGINAL_TRANSACTION_ID.getCapitalizedValue()) -> extras.getString(
                        IntentParams.ORIGINAL_TRANSACTION_ID.getCapitalizedValue()
                    )

                    extras.containsKey(IntentParams.ORIGINAL_SDK_TRANSACTION_UUID.value) -> extras.getString(
                        IntentParams.ORIGINAL_SDK_TRANSACTION_UUID.value
                    )

                    else -> extras.getString(IntentParams.ORIGINAL_SDK_TRANSACTION_UUID.getCapitalizedValue())
                }
                // close returns Unit, so the Elvis operator ends parseIntent here. close finishes
                // the activity, and onCreate then stops because isFinishing is true.
                originalTransactionId
                    ?: return close(
                        null,
                        false,
                        FailureParser.fromAppFailure(
                            AppFailure(
                                AppFailure.AppError.IntentParameterMissing,
                                "${transactionType?.name} should have an original transaction"
                            ),
                            FailureContext.Intent
                        )
                    )
            } else {
                // An amount that is missing, zero or negative arrives here as null, so only
                // positive amounts get past this check.
                if (amount == null || amount == 0.0)
                    return close(
                        null,
                        false,
                        FailureParser.fromAppFailure(
                            AppFailure(
                                AppFailure.AppError.IntentParameterMissing,
                                "Transaction should contains amount param"
                            ),
                            FailureContext.Intent
                        )
                    )
            }
            // The raw string is kept and forwarded even when it is not valid JSON; the JSON parse
            // below only adds extra fields.
            val operationMetadataParam = extras.getString(
                if (extras.containsKey(IntentParams.OPERATION_METADATA.value))
                    IntentParams.OPERATION_METADATA.value
                else IntentParams.OPERATION_METADATA.getCapitalizedValue()
            )
            operationMetadataParam?.let { opeMetadata ->
                operationMetadata = opeMetadata
                parameters[IntentParams.OPERATION_METADATA.value] = opeMetadata
                // Any parse failure, including input such as "null" that cannot fill the non-null
                // map, is caught and logged, and the raw metadata stays in place.
                try {
                    val gson = Gson()
                    // The TypeToken keeps the generic Map<String, String?> type through erasure,
                    // which Gson needs to build the map.
                    val type: Type = object : TypeToken<Map<String, String?>?>() {}.type
                    val metaMap: Map<String, String> =
                        gson.fromJson(opeMetadata, type)
                    // The lookup key is spelled "correlationID", but it is stored in parameters as
                    // "correlationId" and also tagged on the span.
                    if (metaMap.containsKey("correlationID")) {
                        metaMap["correlationID"]?.also { correlationId ->
                            parameters[IntentParams.CORRELATION_ID.value] = correlationId
                            span.setAttribute(TracingKey.CORRELATION_ID, correlationId)
                        }
                    }
                    // The inner try keeps a failure on this entry from discarding the correlation
                    // id that was already captured.
                    if (metaMap.containsKey("softpos.test.app.apdu")) {
                        try {
                            val apdu = metaMap["softpos.test.app.apdu"] as String
                            ApduTestLogger.addApdu(apdu)
                        } catch (e: Exception) {
                            Logger2.info("Can't parse apdu")
                        }
                    }
                } catch (e: Exception) {
                    Logger2.info("OperationMetadata failure: $e")
                }
            }
            val acquirerMetadataParam = extras.getString(
                if (extras.containsKey(IntentParams.ACQUIRER_METADATA.value))
                    IntentParams.ACQUIRER_METADATA.value
                else IntentParams.ACQUIRER_METADATA.getCapitalizedValue()
            )
            // Acquirer metadata is forwarded raw and is not parsed.
            acquirerMetadataParam?.let { acqMetadata ->
                acquirerMetadata = acqMetadata
                parameters[IntentParams.ACQUIRER_METADATA.value] = acqMetadata
            }
            // Common options
            val optionCode = extras.getString(
                if (extras.containsKey(IntentParams.OPTION_CODE.value)) IntentParams.OPTION_CODE.value
                else IntentParams.OPTION_CODE.getCapitalizedValue()
            )
            // Option code and label are only echoed back through parameters and extrasMap; nothing
            // else in this class reads them.
            optionCode?.also { optCode ->
                parameters[IntentParams.OPTION_CODE.value] = optCode
            }
            val optionLabel = extras.getString(
                if (extras.containsKey(IntentParams.OPTION_LABEL.value)) IntentParams.OPTION_LABEL.value
                else IntentParams.OPTION_LABEL.getCapitalizedValue()
            )
            optionLabel?.also { optLabel ->
                parameters[IntentParams.OPTION_LABEL.value] = optLabel
            }

            // Null when absent, in which case sendTransactionCreated uses defaultBroadcastAction.
            broadcastAction = extras.getString(
                if (extras.containsKey(IntentParams.BROADCAST_ACTION.value)) IntentParams.BROADCAST_ACTION.value
                else IntentParams.BROADCAST_ACTION.getCapitalizedValue()
            )

            // Must run after every parameters write above; later writes would not reach the reply
            // metadata.
            extrasMap = parameters.toMap()
            // amountValue and tipValue are stored raw, so an absent tip appears as 0 here while
            // the tip field stays null.
            additionalInfo = AdditionalInfo(
                fromLink = false,
                userId = userId,
                merchantId = merchantId,
                userToken = userToken,
                amount = amountValue,
                tip = tipValue,
                externalTransactionReference = externalTransactionReferenceParam,
                paymentMode = paymentModeParam,
                showSendReceipt = showSendReceipt,
                transitionAuto = transitionAuto,
                operationMetadata = operationMetadataParam,
                acquirerMetadata = acquirerMetadataParam,
                optionCode = optionCode,
                optionLabel = optionLabel,
                transactionType = transactionType?.name,
                originalTransaction = originalTransactionId,
                broadcastAction = broadcastAction
            )
        }
    }

    /**
     * Reads only the URI's query parameters and only under the plain key names. Number fields that
     * fail to parse are dropped. For example "?amount=1250&tip=abc" gives amount 1250.0 and leaves
     * tip null. No original transaction is read, and nothing is validated here.
     */
    private fun parseDeepLink() {
        // Intents without a data URI leave every field untouched.
        val appLinkData = intent?.data ?: return
        val amountParam = try {
            appLinkData.getQueryParameter(IntentParams.AMOUNT.value)?.toLong()
        } catch (e: NumberFormatException) {
            null
        }
        // Zero or negative amounts are ignored, which leaves amount null and later makes
        // parseIntentAndTrace fall back to the extras.
        if (amountParam != null && amountParam > 0) {
            amount = amountParam.toDouble()
        }
        val tipParam = try {
            appLinkData.getQueryParameter(IntentParams.TIP.value)?.toLong()
        } catch (e: NumberFormatException) {
            null
        }
        if (tipParam != null && tipParam > 0) {
            tip = tipParam.toDouble()
        }

        // Legacy field & new field
        val externalTransactionReferenceParam =
            appLinkData.getQueryParameter(IntentParams.QUERY_REFERENCE.value)
                ?: appLinkData.getQueryParameter(IntentParams.QUERY_REFERENCE_NEW.value)
        // Here "ref" takes priority over "externalTransactionReference".
        DataManager.resetPendingTransactionRef(
            externalTransactionReferenceParam
        )

        // A non-blank returnUrl together with test mode makes close reply by opening this URL
        // instead of setting an activity result.
        returnUrl = appLinkData.getQueryParameter(IntentParams.QUERY_RETURN_URL.value)
        val paymentModeParam = appLinkData.getQueryParameter(IntentParams.QUERY_PAYMENT_MODE.value)
        paymentModeParam?.also {
            // getQueryParameter has already decoded the value, and URLDecoder decodes it once
            // more, turning '+' into a space.
            paymentMethod = PaymentMethod.fromString(URLDecoder.decode(it, "utf-8"))
        }
        val showSendReceipt =
            appLinkData.getQueryParameter(IntentParams.QUERY_SHOW_SEND_RECEIPT.value)
        showSendReceipt?.also {
            // Only the exact lowercase string "true" counts as true; "TRUE" or "1" store false.
            DataManager.receiptSent = it == "true"
        }
        val transitionAuto = appLinkData.getQueryParameter(IntentParams.TRANSITION_AUTO.value)
        transitionAuto?.also {
            // Uses the same exact "true" rule for DataManager.receiptTransitionAuto.
            DataManager.receiptTransitionAuto = it == "true"
        }
        val transactionTypeString = appLinkData.getQueryParameter(IntentParams.TRANSACTION_TYPE.value)
        transactionType = TransactionType.fromString(transactionTypeString) ?: TransactionType.Purchase

        // Unlike the intent path, metadata from a link is not parsed for a correlation id or an
        // APDU entry.
        operationMetadata =
            appLinkData.getQueryParameter(IntentParams.OPERATION_METADATA.value)?.also {
                parameters[IntentParams.OPERATION_METADATA.value] = it
            }
        acquirerMetadata =
            appLinkData.getQueryParameter(IntentParams.ACQUIRER_METADATA.value)?.also {
                parameters[IntentParams.ACQUIRER_METADATA.value] = it
            }
        val optionCode = appLinkData.getQueryParameter(IntentParams.OPTION_CODE.value)
        optionCode?.also {
            parameters[IntentParams.OPTION_CODE.value] = it
        }
        val optionLabel = appLinkData.getQueryParameter(IntentParams.OPTION_LABEL.value)
        optionLabel?.also {
            parameters[IntentParams.OPTION_LABEL.value] = it
        }

        // Snapshots parameters once the link fields have been added.
        extrasMap = parameters.toMap()
        // showSendReceipt and transitionAuto take DataManager's current values, so they are filled
        // even when the link omitted them.
        additionalInfo = AdditionalInfo(
            fromLink = true,
            userId = null,
            merchantId = null,
            userToken = null,
            amount = amountParam,
            tip = tipParam,
            externalTransactionReference = externalTransactionReferenceParam,
            paymentMode = paymentModeParam,
            showSendReceipt = DataManager.receiptSent,
            transitionAuto = DataManager.receiptTransitionAuto,
            operationMetadata = operationMetadata,
            acquirerMetadata = acquirerMetadata,
            optionCode = optionCode,
            optionLabel = optionLabel,
            transactionType = transactionType?.name,
            originalTransaction = null,
            broadcastAction = null
        )
    }

    /**
     * The deep link is parsed first. A positive link amount, or an intent without extras, means
     * test mode, and in that case the extras are never read. Otherwise the extras are parsed, and
     * test mode holds only if they produced neither an amount nor an original transaction id. For
     * example, a Refund intent with an originalTransaction and no amount gives false.
     */
    private fun parseIntentAndTrace(span: SpanWrapper) {
        parseDeepLink()
        val testMode: Boolean = if (amount != null || intent.extras == null) {
            true
        } else {
            parseIntent(span)
            amount == null && originalTransactionId == null
        }
        // The same flag is recorded on the span as FROM_WEB and shared through DataManager, where
        // close and sendTransactionCreated read it.
        span.setAttribute(TracingKey.FROM_WEB, testMode)
        DataManager.testMode = testMode
    }

    /**
     * When location permission is already granted, success is reported at once and no popup is
     * shown.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        if (AppLifecycleManager.isLocationPermissionGranted()) {
            onSuccess()
        } else {
            openLocationPopup(onSuccess, onFailure)
        }
    }

    /**
     * Stops listening to AppLifecycleManager whatever the answer was. A refusal opens the location
     * modal.
     */
    override fun locationPermissionGranted(isGranted: Boolean) {
        AppLifecycleManager.unregister(this)
        if (!isGranted) {
            showLocationModal()
        }
    }

    /**
     * Builds the activity result. It always carries the status info JSON and echoes
     * operationMetadata when set. Without a receipt the result is RESULT_CANCELED, with optional
     * error fields; with a receipt it is RESULT_OK with the transaction fields. The extras are
     * then logged and attached to the span, and the span is finished here, so callers must not use
     * it afterwards.
     */
    private fun setIntentResult(
        receipt: Receipt?, helpNeeded: Boolean,
        ufe: ParsedFailure?,
        failures: List<Pair<FailureHolder, String?>>?,
        span: SpanWrapper?
    ) {
        val result = Intent()
        val info = com.cysafen.cbp.sps.app.broadcast.StatusBroadcastReceiver.buildStatusInfoJson(this)
        result.putExtra(IntentParams.RESPONSE_INFO.value, info)
        operationMetadata?.let {
            result.putExtra(IntentParams.OPERATION_METADATA.value, it)
        }
        if (receipt == null) {
            // An explicit ufe wins. Otherwise the last failure in the list is used, provided at
            // least one entry is not a reader stop. For example, [reader-stopped A, B] reports B,
            // while [B, reader-stopped A] reports A. If every entry is a reader stop, no error
            // fields are written.
            val paymentUfe = if (ufe == null && failures != null && failures.isNotEmpty() && failures.any { !it.first.isReaderStopped }) {
                FailureParser.fromHolder(
                    failures.last().first,
                    FailureContext.Payment
                )
            } else {
                ufe
            }
            val resultCode = RESULT_CANCELED
            if (paymentUfe != null) {
                result.putExtra(IntentParams.RESPONSE_ERROR_CODE.value, paymentUfe.errorCode)
                result.putExtra(IntentParams.RESPONSE_ERROR_NAME.value, paymentUfe.errorName)
                // rawMessage is preferred, and detailText is used only when rawMessage is null.
                result.putExtra(
                    IntentParams.RESPONSE_ERROR_MESSAGE.value,
                    paymentUfe.rawMessage ?: paymentUfe.detailText)
                // Lists every failure's errorName joined by ", ", reader stops included, and only
                // when an error was reported.
                if ((failures?.size ?: 0) > 0) {
                    result.putExtra(IntentParams.RESPONSE_TRANSIENT_ERROR_MESSAGE.value,
                        failures!!.joinToString(", ") { it.first.errorName })
                }
            }
            // Help needed is added independently of whether error fields were written.
            if (helpNeeded) result.putExtra(IntentParams.RESPONSE_HELP_NEEDED.value, true)
            setResult(resultCode, result)
        } else {
            result.putExtra(IntentParams.RESPONSE_USER_ID.value, receipt.userId)
            result.putExtra(IntentParams.RESPONSE_MERCHANT_ID.value, receipt.merchantId)
            // The terminal id returned to the caller is the receipt's walletId.
            result.putExtra(IntentParams.RESPONSE_TERMINAL_ID.value, receipt.walletId)
            result.putExtra(IntentParams.RESPONSE_TRANSACTION_ID.value, receipt.id)
            // Remove decimal point and ensure exactly 2 digits after the point
            val formattedAmount =
                String.format("%.2f", receipt.amount).replace(".", "").replace(",", "").toLong()
            // formattedAmount is the amount in hundredths. For example 12.5 formats as "12.50", or
            // "12,50" under a comma-decimal default locale, and in both cases becomes 1250.
            result.putExtra(IntentParams.RESPONSE_AMOUNT.value, formattedAmount)
            result.putExtra(IntentParams.RESPONSE_CURRENCY.value, receipt.currency)
            result.putExtra(IntentParams.RESPONSE_DATE.value, receipt.date)
            result.putExtra(IntentParams.RESPONSE_SCHEME.value, receipt.scheme)
            result.putExtra(IntentParams.RESPONSE_MODE.value, receipt.paymentMode)
            result.putExtra(IntentParams.RESPONSE_AUTH_MODE.value, receipt.authorizationMode)
            result.putExtra(IntentParams.RESPONSE_AUTH_CODE.value, receipt.authorizationCode)
            result.putExtra(IntentParams.RESPONSE_PAN.value, receipt.pan)
            result.putExtra(IntentParams.RESPONSE_AID.value, receipt.aid)
            result.putExtra(IntentParams.RESPONSE_APP_LABEL.value, receipt.applicationLabel)
            result.putExtra(IntentParams.RESPONSE_AUTHORIZED.value, receipt.authorized)
            result.putExtra(IntentParams.RESPONSE_TRANSACTION_TYPE.value, receipt.type)
            result.putExtra(IntentParams.RESPONSE_STATUS.value, receipt.status)
            result.putExtra(IntentParams.RESPONSE_DETAILED_STATUS.value, receipt.readableStatus)
            result.putExtra(IntentParams.RESPONSE_COMPLETION_MODE.value, receipt.completionMode)
            result.putExtra(IntentParams.RESPONSE_UUID.value, receipt.uuid)
            // The full receipt text is produced by Receipt.toFormattedString with its second
            // argument set to true.
            result.putExtra(IntentParams.RESPONSE_FULL_STRING.value, receipt.toFormattedString(this, true))
            // Optional fields from here on are added only when non-null, so callers must treat a
            // missing key as absent.
            DataManager.buildReceiptUrl(receipt)?.also {
                result.putExtra(IntentParams.RESPONSE_RECEIPT_URL.value, it)
            }
            receipt.error?.also {
                result.putExtra(IntentParams.RESPONSE_DECLINE_ERROR.value, it)
            }
            receipt.reason?.also {
                result.putExtra(IntentParams.RESPONSE_DECLINE_CAUSE.value, it)
            }
            receipt.latitude?.also {
                result.putExtra(IntentParams.RESPONSE_LAT.value, it)
            }
            receipt.longitude?.also {
                result.putExtra(IntentParams.RESPONSE_LON.value, it)
            }
            receipt.loyaltyIdentifier?.also {
                result.putExtra(IntentParams.RESPONSE_LOYALTY_ID.value, it)
            }
            receipt.gratuity?.also {
                result.putExtra(IntentParams.RESPONSE_TIP.value, it)
            }
            receipt.cancellationExpiryDate?.also {
                result.putExtra(IntentParams.RESPONSE_CANCELLATION_EXPIRY_DATE.value, it)
            }
            // Return external reference under all its field names
            receipt.externalReference?.also {
                // The reference is written under "ref", "externalReference" and
                // "externalTransactionReference", but not under "reference".
                result.putExtra(IntentParams.RESPONSE_REFERENCE_OLD.value, it)
                result.putExtra(IntentParams.RESPONSE_REFERENCE.value, it)
                result.putExtra(IntentParams.RESPONSE_REFERENCE_NEW.value, it)
            }
            // Generic response data
            val metadata = receipt.metadata().toMutableMap()
            // Request values fill only keys that the receipt metadata lacks. For example,
            // operationMetadata from the request is used only when the receipt does not supply its
            // own.
            extrasMap?.forEach {
                if (!metadata.containsKey(it.key)) {
                    metadata[it.key] = it.value
                }
            }
            // Only the entries under the OperationMetadata and AcquirerMetadata keys are copied
            // into the reply JSON; other merged entries, such as option code or label, are left
            // out unless their keys coincide.
            val metadataMap: MutableMap<String, Any> = HashMap()
            var metadataInitialized = false
            Receipt.MetadataKeys.OperationMetadata.also {
                if (metadata.containsKey(it.value)) {
                    metadataMap[it.value] = metadata[it.value]!!
                    metadataInitialized = true
                }
            }
            Receipt.MetadataKeys.AcquirerMetadata.also {
                if (metadata.containsKey(it.value)) {
                    metadataMap[it.value] = metadata[it.value]!!
                    metadataInitialized = true
                }
            }
            // The metadata extra is a JSON object string and is written only when at least one of
            // the two keys was found.
            if (metadataInitialized) {
                result.putExtra(
                    IntentParams.RESPONSE_METADATA.value,
                    JSONObject(metadataMap.toMap()).toString()
                )
            }
            // The backend URL is the current user's receiptUrl with every "merchantFront" replaced
            // by "front", and nothing is written when there is no user or URL.
            DataManager.currentUser?.receiptUrl?.also {
                val backendUrl = it.replace("merchantFront", "front")
                result.putExtra(IntentParams.RESPONSE_BACKEND_URL.value, backendUrl)
            }
            setResult(RESULT_OK, result)
        }
        val gson = Gson()
        // The span and the log get every extra of the result as JSON, whichever branch built it.
        val response = gson.toJson(result.extras?.bundleToMap())
        span?.setStringAttribute("IntentResponse", response)
        Logger2.info("Transaction intent response: $response")
        span?.finish()
    }

    /**
     * Replies by opening returnUrl with query parameters. Values are kept as Any? so that optional
     * receipt fields can be null; nulls are dropped and the rest are stringified when the URL is
     * built. The span is finished before the URL is launched.
     */
    private fun returnViaUrl(
        receipt: Receipt?,
        helpNeeded: Boolean,
        ufe: ParsedFailure?,
        span: SpanWrapper?
    ) {
        val parameters = mutableListOf<Pair<String, Any?>>()
        if (receipt == null) {
            // A failed or abandoned payment is signalled by canceled=true rather than by a result
            // code.
            parameters.add(IntentParams.RESPONSE_CANCELED.value to "true")
            // The pending reference is echoed under three names and then cleared in DataManager.
            DataManager.pendingTransactionRef?.also {
                parameters.add(IntentParams.RESPONSE_REFERENCE_OLD.value to it)
                parameters.add(IntentParams.RESPONSE_REFERENCE.value to it)
                parameters.add(IntentParams.RESPONSE_REFERENCE_NEW.value to it)
                DataManager.resetPendingTransactionRef(null)
            }
            // Unlike setIntentResult, helpNeeded is sent only when there is no error.
            if (ufe != null) {
                parameters.add(IntentParams.RESPONSE_ERROR_CODE.value to ufe.errorCode)
                parameters.add(IntentParams.RESPONSE_ERROR_NAME.value to ufe.errorName)
                parameters.add(IntentParams.RESPONSE_ERROR_MESSAGE.value to (ufe.rawMessage ?: ufe.detailText))
            } else {
                if (helpNeeded) {
                    parameters.add(IntentParams.RESPONSE_HELP_NEEDED.value to "true")
                }
            }
        } else {
            // The receipt id is sent both as "id" and as "transactionId".
            parameters.add(IntentParams.RESPONSE_ID.value to receipt.id.toString())
            parameters.add(IntentParams.RESPONSE_TRANSACTION_ID.value to receipt.id.toString())
            parameters.add(IntentParams.RESPONSE_USER_ID.value to receipt.userId.toString())
            parameters.add(IntentParams.RESPONSE_MERCHANT_ID.value to receipt.merchantId.toString())
            parameters.add(IntentParams.RESPONSE_TERMINAL_ID.value to receipt.walletId)
            // Remove decimal point and ensure exactly 2 digits after the point
            val formattedAmount =
                String.format("%.2f", receipt.amount).replace(".", "").replace(",", "").toLong()
            // The same hundredths conversion as the intent reply is used, sent as text, so 12.5
            // becomes "1250".
            parameters.add(IntentParams.RESPONSE_AMOUNT.value to formattedAmount.toString())
            parameters.add(IntentParams.RESPONSE_CURRENCY.value to receipt.currency)
            parameters.add(IntentParams.RESPONSE_DATE.value to receipt.date)
            parameters.add(IntentParams.RESPONSE_SCHEME.value to receipt.scheme)
            parameters.add(IntentParams.RESPONSE_MODE.value to receipt.paymentMode)
            parameters.add(IntentParams.RESPONSE_AUTH_MODE.value to receipt.authorizationMode)
            parameters.add(IntentParams.RESPONSE_AUTH_CODE.value to receipt.authorizationCode)
            parameters.add(IntentParams.RESPONSE_PAN.value to receipt.pan)
            parameters.add(IntentParams.RESPONSE_AID.value to receipt.aid)
            parameters.add(IntentParams.RESPONSE_APP_LABEL.value to receipt.applicationLabel)
            parameters.add(IntentParams.RESPONSE_AUTHORIZED.value to receipt.authorized.toString())
            parameters.add(IntentParams.RESPONSE_TRANSACTION_TYPE.value to receipt.type)
            parameters.add(IntentParams.RESPONSE_STATUS.value to receipt.status)
            parameters.add(IntentParams.RESPONSE_DETAILED_STATUS.value to receipt.readableStatus)
            parameters.add(IntentParams.RESPONSE_COMPLETION_MODE.value to receipt.completionMode)
            parameters.add(IntentParams.RESPONSE_UUID.value to receipt.uuid)
            DataManager.buildReceiptUrl(receipt)?.also {
                parameters.add(IntentParams.RESPONSE_RECEIPT_URL.value to it)
            }
            receipt.error?.also {
                parameters.add(IntentParams.RESPONSE_DECLINE_ERROR.value to it)
            }
            receipt.reason?.also {
                parameters.add(IntentParams.RESPONSE_DECLINE_CAUSE.value to it)
            }
            receipt.latitude?.also {
                parameters.add(IntentParams.RESPONSE_LAT.value to it)
            }
            receipt.longitude?.also {
                parameters.add(IntentParams.RESPONSE_LON.value to it)
            }
            receipt.loyaltyIdentifier?.also {
                parameters.add(IntentParams.RESPONSE_LOYALTY_ID.value to it)
            }
            receipt.gratuity?.also {
                parameters.add(IntentParams.RESPONSE_TIP.value to it.toString())
            }
            receipt.cancellationExpiryDate?.also {
                parameters.add(IntentParams.RESPONSE_CANCELLATION_EXPIRY_DATE.value to it)
            }
            // Return external reference under all its field names
            receipt.externalReference?.also {
                parameters.add(IntentParams.RESPONSE_REFERENCE_OLD.value to it)
                parameters.add(IntentParams.RESPONSE_REFERENCE_NEW.value to it)
                parameters.add(IntentParams.RESPONSE_REFERENCE.value to it)
            }
            // Generic response data
            val metadata = receipt.metadata().toMutableMap()
            // The request values are merged the same way as in setIntentResult, with the receipt's
            // own keys taking precedence.
            extrasMap?.forEach {
                if (!metadata.containsKey(it.key)) {
                    metadata[it.key] = it.value
                }
            }
            val metadataMap: MutableMap<String, Any> = HashMap()
            var metadataInitialized = false
            Receipt.MetadataKeys.OperationMetadata.also {
                if (metadata.containsKey(it.value)) {
                    metadataMap[it.value] = metadata[it.value]!!
                    metadataInitialized = true
                }
            }
            Receipt.MetadataKeys.AcquirerMetadata.also {
                if (metadata.containsKey(it.value)) {
                    metadataMap[it.value] = metadata[it.value]!!
                    metadataInitialized = true
                }
            }
            if (metadataInitialized) {
                parameters.add(
                    IntentParams.RESPONSE_METADATA.value to
                            JSONObject(metadataMap.toMap()).toString()
                )
            }
            DataManager.currentUser?.receiptUrl?.also {
                val backendUrl = it.replace("merchantFront", "front")

                parameters.add(IntentParams.RESPONSE_BACKEND_URL.value to backendUrl)
            }
        }
        // close calls this only when returnUrl is non-blank, which the non-null assertion relies
        // on. Pairs with null values are removed and the others are converted with toString.
        val url = makeUrl(returnUrl!!, parameters.mapNotNull { (key, value) -> value?.let { key to it.toString() } })
        Logger2.info("Opening url: $url")
        val backIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val gson = Gson()
        // associate keeps the last value for any repeated key. The logged JSON still includes
        // pairs with null values, unlike the URL.
        val response = gson.toJson(parameters.associate { it.first to it.second })
        span?.setStringAttribute("IntentResponse", response)
        span?.finish()
        // The caller's URL is opened as a VIEW intent after tracing has ended.
        startActivity(backIntent)
    }

    /**
     * While navigateUpBlocked is set, back presses are ignored. Otherwise the shared tip, card
     * type and pending reference are cleared, and the request is closed without a receipt.
     */
    override fun onBackPressed() {
        if (navigateUpBlocked) {
            // Back is blocked, do nothing
            return
        }

        DataManager.tipAmount = null
        DataManager.cardType = null
        DataManager.resetPendingTransactionRef(null)
        close(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Blocks back navigation from the moment the request arrives.
        navigateUpBlocked = true

        setOrientation(false)

        val gson = Gson()
        val jsonExtras = intent?.extras?.let { bundle ->
            val map = bundle.bundleToMap()
            gson.toJson(map)
        }
        Logger2.info("Received Transaction intent at ${System.currentTimeMillis()}")
        Logger2.info("Extras: $jsonExtras")
        // configLoaded acts as a one-request lock that close releases. If it is already set, the
        // running transaction's span is tagged with the rejected extras, the caller gets
        // IntentInvalidAction, and this activity finishes without touching the running request's
        // state.
        val isCreated = DataManager.configLoaded
        if (isCreated) {
            DataManager.popSpan(TracingFunction.TRANSACTION)?.also {
                if (jsonExtras != null) {
                    it.setStringAttribute("IntentParams", jsonExtras)
                } else {
                    it.setStringAttribute("IntentParams", "None received")
                }
            }
            // A null span is passed so that the running transaction's span is not finished by this
            // reply.
            setIntentResult(
                null,
                false,
                ParsedFailure(
                    AppFailure(
                        AppFailure.AppError.IntentInvalidAction,
                        "Other intent already running"
                    ),
                    FailureContext.Intent
                ),
                null,
                null
            )
            finishAndRemoveTask()
            return
        }
        // The lock is taken before parsing, so a request that arrives while this one parses is
        // rejected.
        DataManager.configLoaded = true
        val span = SpanWrapper.create(
            TracingFunction.TRANSACTION,
            TracingEvent.INTENT,
            true
        )
        // The request's extras are recorded on the new span as JSON, or as "None received" when
        // there are none.
        if (jsonExtras != null) {
            span.setStringAttribute("IntentParams", jsonExtras)
        } else {
            span.setStringAttribute("IntentParams", "None received")
        }
        intent?.also {
            // pendingSync is raised for every intent that reaches parsing.
            DataManager.pendingSync = true
            // Cleared so that values collected for an earlier intent cannot leak into this
            // request's reply metadata.
            parameters = hashMapOf()
            parseIntentAndTrace(span)
            additionalInfo?.also {
                span.setAttribute(TracingKey.ADDITIONAL_INFO, gson.toJson(it))
            }
            amount?.also {
                // The amount is traced as a whole number; for example 1250.0 is recorded as 1250.
                span.setAttribute(TracingKey.TRANSACTION_AMOUNT, it.toLong())
            }
            transactionType?.also {
                span.setAttribute(TracingKey.TRANSACTION_TYPE, it.name)
            }
        }
        // close() while reading the request finishes the activity: nothing more to start then
        if (isFinishing) return
        transactionStarted = true
        // The span is registered only once parsing succeeded; close later pops it when no span is
        // passed in.
        DataManager.registerSpan(span, TracingFunction.TRANSACTION)
        pendingCallback?.also {
            pendingCallback = null
            it()
        }
    }

    override fun onNewIntent(newIntent: Intent?) {
        Logger2.info("POS Activity received intent: $newIntent")
        // setIntent runs before super so that getIntent returns the new intent afterwards. The new
        // intent is not parsed here.
        setIntent(newIntent)
        super.onNewIntent(newIntent)
    }

    /**
     * Reapplies fullscreen every time focus changes, because the system can show its bars again
     * after focus moves away.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the status bar is hidden through the insets controller, and
            // content is laid out behind the system bars.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
            window.setDecorFitsSystemWindows(false)
        } else {
            // Older versions use the deprecated fullscreen flag together with immersive system UI
            // flags.
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    /**
     * Runs in this order: clear request state, reply, then release shared resources. The span
     * comes from the caller or is popped from DataManager. The reply opens the URL when test mode
     * is set and returnUrl is non-blank, and sets the activity result otherwise. Releasing
     * configLoaded afterwards lets the next request through onCreate, and finishAndRemoveTask ends
     * this activity.
     */
    override fun close(
        receipt: Receipt?,
        helpNeeded: Boolean,
        ufe: ParsedFailure?,
        failures: List<Pair<FailureHolder, String?>>?,
        span: SpanWrapper?
    ) {
        amount = null
        paymentMethod = null
        // A span passed in by the caller takes priority; otherwise the registered transaction span
        // is popped.
        val contextSpan = span ?: DataManager.popSpan(TracingFunction.TRANSACTION, true)
        DataManager.tipAmount = null
        DataManager.cardType = null
        DataManager.resetPendingTransactionRef(null)
        // A test-mode request without a return URL still gets an activity result.
        if (DataManager.testMode && !returnUrl.isNullOrBlank()) {
            returnViaUrl(receipt, helpNeeded, ufe, contextSpan)
        } else {
            setIntentResult(receipt, helpNeeded, ufe, failures, contextSpan)
        }
        // Terminal configuration is cleared and dropped so that the next request does not reuse
        // it.
        DataManager.terminalConfig?.clear()
        DataManager.terminalConfig = null
        // Releases the one-request lock taken in onCreate.
        DataManager.configLoaded = false
        SoftPOSHelper.unbind()
        finishAndRemoveTask()
    }

    /**
     * Records the created transaction on the transaction span as JSON. Outside test mode, it also
     * broadcasts the SDK transaction id with the request's operation and acquirer metadata, using
     * the caller's broadcast action or the default one.
     */
    fun sendTransactionCreated(
        userId: Int?, merchantId: String?,
        amount: Long,
        currency: TransactionCurrency,
        sdkTransactionId: String,
    ) {
        val attributes = mapOf<String, Any?>(
            "userId" to userId,
            "merchantId" to merchantId,
            "amount" to amount,
            "currency" to currency.code,
            "sdkTransactionId" to sdkTransactionId
        )
        val gson = Gson()
        val response = gson.toJson(attributes)
        DataManager.popSpan(TracingFunction.TRANSACTION)
            ?.setStringAttribute("TransactionCreated", response)
        // In test mode the creation is traced but nothing is broadcast.
        if (DataManager.testMode) return
        val intent = Intent()
        // A caller that named no broadcast action receives the default one.
        intent.action = broadcastAction ?: defaultBroadcastAction
        intent.putExtra(IntentParams.BROADCAST_TRANSACTION_ID.value, sdkTransactionId)
        operationMetadata?.let {
            intent.putExtra(IntentParams.OPERATION_METADATA.value, it)
        }
        acquirerMetadata?.let {
            intent.putExtra(IntentParams.ACQUIRER_METADATA.value, it)
        }
        sendBroadcast(intent)
    }
}
