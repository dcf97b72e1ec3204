/*
 * Handles deep links that ask the app to report its status, attest a user from a token, or reset,
 * then reports the outcome to the caller and closes itself. onCreate turns the launch away if
 * DataManager.configLoaded shows another request is in progress. Otherwise it claims that flag,
 * reads the link's host and query, and routes to manageStatus, manageAttestation or manageReset.
 * Attestation continues through a token update into initializeSoftPos. The handlers finish through
 * returnResult, which ends the SSO trace span, clears configLoaded, unbinds SoftPOSHelper and
 * removes the task, first opening the return URL with result parameters when test mode is on and
 * one was given.
 */
package com.cysafen.cbp.sps.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.ActivitySsoInitBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.makeUrl
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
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
import ui.AppLifecycleManager
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.ResultCallback3

class SsoActivity : CommonActivity(R.layout.activity_sso_init) {
    /**
     * Read from the link's "url" query parameter. It stays null for failures raised before that
     * read, such as a link without data or an "already running" span, so those results never
     * redirect.
     */
    private var returnUrl: String? = null
    private val viewBinding: ActivitySsoInitBinding by viewBinding(ActivitySsoInitBinding::bind, R.id.container)

    /**
     * Both failure handlers convert the failure for the intent context and end the activity with
     * no extra result values.
     */
    private fun handleAppFailure(failure: AppFailure) {
        returnResult(FailureParser.fromAppFailure(failure, FailureParser.FailureContext.Intent), null)
    }

    private fun handleFailure(failure: Failure) {
        returnResult(FailureParser.fromFailure(failure, FailureParser.FailureContext.Intent), null)
    }

    /**
     * While the app is in the background the rationale popup is skipped and the request is treated
     * as accepted.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        if (AppLifecycleManager.isInBackground()) {
            onSuccess()
        } else {
            openLocationPopup(
                onSuccess = onSuccess,
                onFailure = onFailure
            )
        }
    }

    /**
     * Unregisters this activity from lifecycle tracking whatever the outcome; only a denial shows
     * the location modal.
     */
    override fun locationPermissionGranted(isGranted: Boolean) {
        AppLifecycleManager.unregister(this)
        if (!isGranted) {
            showLocationModal()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigateUpBlocked = true
        setOrientation(false)

        // The extras are converted to JSON only to record them on the trace span when this launch
        // is rejected.
        val converted = intent?.extras?.let { Gson().toJson(it.bundleToMap()) }
        // configLoaded works as a single-request flag. A second launch only tags the popped span
        // and finishes, without calling returnResult, so the flag stays with the running request;
        // returnResult clears it when that request ends.
        if (DataManager.configLoaded) {
            DataManager.popSpan(function = TracingFunction.SSO)
                ?.setStringAttribute("IntentParams", converted ?: "None received")
            Logger2.info("SSO Activity rejected intent: Other intent already running")
            finishAndRemoveTask()
            return
        } else {
            DataManager.configLoaded = true
        }

        viewBinding.logo.drawable.startAnimatedDrawable(activity = this)

        // Default failure that is kept only when the intent lacks the browsable category, so plain
        // launches end with IntentInvalidAction.
        var action: AppFailure? = AppFailure(
            error = AppFailure.AppError.IntentInvalidAction,
            message = "No intent received")

        val data: Uri? = intent?.data
        if (intent?.hasCategory(Intent.CATEGORY_BROWSABLE) == true) {
            // Any browsable launch turns on test mode, which returnResult needs before it will
            // open the return URL.
            DataManager.testMode = true
            action = null
            // A link without data has nothing to do: the caller gets the failure and the activity ends.
            if (data == null) return returnResult(FailureParser.fromAppFailure(AppFailure(AppFailure.AppError.IntentParameterMissing, "No data received"), FailureParser.FailureContext.Intent), null)

            // Only attestation and reset links get their own trace span; status and unknown hosts
            // use whatever span popSpan returns later.
            val tracingFunction = when {
                data.host == Services.Attestation.value -> TracingFunction.INIT_ATTESTATION
                data.host == Services.Reset.value -> TracingFunction.RESET
                else -> null
            }

            if (tracingFunction != null) {
                // toIntOrNull keeps malformed ids out of the trace as null, e.g. "12a" becomes
                // null instead of throwing.
                val userId = data.getQueryParameter(IntentParams.USER_ID.value)?.toIntOrNull()
                val merchantId = data.getQueryParameter(IntentParams.MERCHANT_ID.value)?.toIntOrNull()
                // Keep the user token itself out of the trace
                val userToken = data.getQueryParameter(IntentParams.USER_TOKEN.value)?.let { "***" }

                val spanWrapper = SpanWrapper
                    .create(
                        function = tracingFunction,
                        event = TracingEvent.INTENT,
                        autoStart = true,
                        extraEntries = listOf(
                            TracingKey.ADDITIONAL_INFO to Gson().toJson(
                                AdditionalInfo(
                                    userId = userId,
                                    merchantId = merchantId,
                                    userToken = userToken,
                                    returnUrl = data.getQueryParameter(IntentParams.RETURN_URL.value),
                                    host = data.host)
                            )
                        )
                    )
                // A false result means an SSO span is already registered. The new span is then
                // passed straight to returnResult, so that span is the one finished, not the
                // registered one.
                val registered = DataManager.registerSpan(
                    span = spanWrapper, function = TracingFunction.SSO)
                if (!registered) {
                    returnResult(
                        parsedFailure = FailureParser.ParsedFailure(
                            failure = AppFailure(
                                error = AppFailure.AppError.IntentInvalidAction,
                                message = "Intent already running"),
                            context = FailureParser.FailureContext.Intent),
                        additionalValues = null,
                        spanWrapper = spanWrapper)
                    return
                }
            }

            returnUrl = data
                .getQueryParameter(IntentParams.RETURN_URL.value)

            // Handlers that start work leave action null; the other branches store a failure that
            // is reported once the dispatch is over.
            when (data.host) {
                Services.Status.value -> manageStatus()
                Services.Attestation.value -> {
                    // A missing or non-numeric id becomes null, which manageAttestation treats as
                    // "do not compare".
                    val userId = try {
                        data.getQueryParameter(IntentParams.USER_ID.value)?.toInt()
                    } catch (exc: NumberFormatException) {
                        null
                    }
                    val merchantId = try {
                        data.getQueryParameter(IntentParams.MERCHANT_ID.value)?.toInt()
                    } catch (exc: NumberFormatException) {
                        null
                    }
                    val userToken = data.getQueryParameter(IntentParams.USER_TOKEN.value)
                    // The token is the only required parameter for attestation; without it no
                    // lookup is started.
                    if (userToken != null) {
                        manageAttestation(
                            userId = userId,
                            merchantId = merchantId,
                            userToken = userToken
                        )
                    } else {
                        action = AppFailure(
                            error = AppFailure.AppError.IntentParameterMissing,
                            message = "Missing user token")
                    }
                }
                Services.Reset.value -> {
                    // Reset is allowed only when the SSO-only feature flag is on.
                    if (FeatureFlags.IS_SSO_ONLY) {
                        manageReset()
                    } else {
                        action = AppFailure(
                            error = AppFailure.AppError.IntentInvalidAction,
                            message = "Action not authorized")
                    }
                }
                else -> {
                    action = AppFailure(
                        error = AppFailure.AppError.IntentInvalidAction,
                        message = "Invalid action")
                }
            }
        }

        // A non-null failure here ends the activity at once through returnResult.
        action?.let(this::handleAppFailure)
    }

    /**
     * setIntent makes later getIntent calls see the new intent. onCreate does not run again, so
     * the new link is logged but not routed.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger2.info("SSO Activity received intent: $intent")
        setIntent(intent)

        super.onNewIntent(intent)
    }

    /**
     * Hides the status bar on each focus change: through the insets controller on API 30 and
     * later, through fullscreen flags before that.
     */
    @Suppress("DEPRECATION")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Binds to the SDK only when no binding exists. An existing binding is pointed at this
     * activity first, and then the status is returned.
     */
    private fun manageStatus() {
        if (!SoftPOSHelper.isBound()) {
            SoftPOSHelper.bindWithoutRetry(this, object : Callback {
                override fun success(info: Any?) {
                    returnStatus()
                }

                override fun failure(failure: Failure) {
                    handleFailure(failure)
                }
            })
        } else {
            SoftPOSHelper.updateContext(this)
            returnStatus()
        }
    }

    /**
     * Reports "Initialized" when SoftPOSHelper says configuration is done, otherwise "None", under
     * the "status" key.
     */
    private fun returnStatus() {
        returnResult(
            parsedFailure = null,
            additionalValues = listOf(
                IntentParams.RESPONSE_STATUS.value to
                        if (SoftPOSHelper.isAfterConfigured()) AppStatus.Init.value else AppStatus.None.value
            )
        )
    }

    private fun initializeSoftPos() {
        // Uses the context held by AppContextHolder, not this activity. Any exception while
        // reading it is treated as a lost context.
        val context: Context? = try {
            AppContextHolder.instance.context
        } catch (exc: Exception) {
            null
        }
        // Guards against the initialization callback launching the SDK more than once
        var check = false
        if (context != null) {
            if (!SoftPOSHelper.isBound()) {
                SoftPOSHelper.bindWithoutRetry(context, object : Callback {
                    override fun success(info: Any?) {
                        // Only the first success callback starts the reset. The context is read
                        // again because it may have changed while binding.
                        if (!check) {
                            check = true
                            val currentContext: Context? = try {
                                AppContextHolder.instance.context
                            } catch (exc: Exception) {
                                null
                            }
                            if (currentContext != null) {
                                SoftPOSHelper.reset(
                                    currentContext, object : Callback {
                                    override fun success(info: Any?) {
                                        returnResult(null, null)
                                    }

                                    override fun failure(failure: Failure) {
                                        handleFailure(failure)
                                    }
                                }, DataManager.popSpan(TracingFunction.SSO)?.spanId
                                )
                            } else {
                                handleAppFailure(
                                    AppFailure(AppFailure.AppError.IntentContextLost, "Context was lost")
                                )
                            }
                        }
                    }

                    override fun failure(failure: Failure) {
                        handleFailure(failure)
                    }
                })
            } else {
                // On an already bound SDK, the context is updated and the reset runs directly,
                // with no bind callback involved.
                check = true
                SoftPOSHelper.updateContext(context)
                SoftPOSHelper.reset(context, object : Callback {
                    override fun success(info: Any?) {
                        returnResult(null, null)
                    }

                    override fun failure(failure: Failure) {
                        handleFailure(failure)
                    }
                }, DataManager.popSpan(TracingFunction.SSO)?.spanId)
            }
        } else {
            handleAppFailure(AppFailure(AppFailure.AppError.IntentContextLost, "Context was lost"))
        }
    }

    private fun manageReset() {
        // The stored user is cleaned before the SDK reset starts, and the reset's outcome alone
        // decides the result.
        DataManager.cleanUser {
            SoftPOSHelper.reset(this, object : Callback {
                override fun success(info: Any?) {
                    returnResult(null, null)
                }

                override fun failure(failure: Failure) {
                    handleFailure(failure)
                }
            }, DataManager.popSpan(TracingFunction.SSO)?.spanId)
        }
    }

    /**
     * Ids from the link are checked against the loaded user and merchant only when both sides are
     * positive. A link userId of 5 against a loaded user 7 fails with "(7)", while a missing or 0
     * id skips the check. The user is checked before the merchant. If both pass, the token is
     * updated, and a known user leads to initializeSoftPos.
     */
    private fun manageAttestation(userId: Int?, merchantId: Int?, userToken: String) {
        DataManager.loadUserAndMerchant(object : ResultCallback3<Pair<User?, Merchant?>> {
            override fun success(info: Pair<User?, Merchant?>?) {
                val newMerchantId = info?.second?.id
                val newUserId = info?.first?.id
                if (userId != null && userId > 0 && newUserId != null && newUserId > 0 && userId != newUserId) {
                    handleAppFailure(
                        AppFailure(
                            error = AppFailure.AppError.IntentInvalidUser,
                            message = "User connected does not match ($newUserId)"
                        )
                    )
                } else if (merchantId != null && merchantId > 0 && newMerchantId != null && newMerchantId > 0 && merchantId != newMerchantId) {
                    handleAppFailure(
                        AppFailure(
                            error = AppFailure.AppError.IntentInvalidMerchant,
                            message = "Merchant connected does not match ($newMerchantId)"
                        )
                    )
                } else {
                    DataManager.updateToken(userToken) { user ->
                        if (user != null) {
                            initializeSoftPos()
                        } else {
                            handleAppFailure(AppFailure(AppFailure.AppError.IntentInvalidUser, "No user for this token"))
                        }
                    }
                }
            }

            override fun failure(failure: AppFailure) = handleAppFailure(failure)
        })
    }

    /**
     * Shared exit for every handled outcome. The caller's span wins, otherwise the SSO span is
     * popped.
     */
    private fun returnResult(
        parsedFailure: FailureParser.ParsedFailure?,
        additionalValues: List<Pair<String, String?>>?,
        spanWrapper: SpanWrapper? = null
    ) {
        val span = spanWrapper ?: DataManager.popSpan(TracingFunction.SSO, true)
        if (DataManager.testMode && !returnUrl.isNullOrBlank()) {
            val buffer = mutableListOf<Pair<String, String?>>()
            // A null parsedFailure means success. A failure adds its code, name and message, and
            // the message falls back from rawMessage to detailText.
            if (parsedFailure == null) {
                buffer.add(IntentParams.RESPONSE_SUCCESS.value to "true")
            } else {
                buffer.add(IntentParams.RESPONSE_SUCCESS.value to "false")
                buffer.add(IntentParams.RESPONSE_ERROR_CODE.value to (parsedFailure.errorCode))
                buffer.add(IntentParams.RESPONSE_ERROR_NAME.value to (parsedFailure.errorName))
                buffer.add(IntentParams.RESPONSE_ERROR_MESSAGE.value to (parsedFailure.rawMessage ?: parsedFailure.detailText))
            }
            additionalValues?.let { buffer.addAll(it) }

            // Pairs with null values are dropped before the URL is built. A status check, for
            // example, yields success=true and status=Initialized.
            val url = makeUrl(returnUrl!!, buffer.mapNotNull { (key, value) -> value?.let { key to it } })
            Logger2.info("Opening url: $url")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        // Cleanup runs whether or not a URL was opened: the span is finished, the single-request
        // flag is released, the SDK is unbound, and the task is removed.
        span?.finish()
        DataManager.configLoaded = false
        SoftPOSHelper.unbind()
        finishAndRemoveTask()
    }

    /**
     * Values sent back under the "status" key by returnStatus.
     */
    enum class AppStatus(val value: String) {
        None("None"), Init("Initialized"), Failed("Failed")
    }

    /**
     * Serialized with Gson into the span's ADDITIONAL_INFO entry. userToken holds only the mask,
     * never the real token.
     */
    data class AdditionalInfo(

        @SerializedName("userId")
        var userId: Int?,

        @SerializedName("merchantId")
        var merchantId: Int?,

        @SerializedName("userToken")
        var userToken: String?,

        @SerializedName("returnUrl")
        var returnUrl: String?,

        @SerializedName("host")
        var host: String?
    )

    /**
     * Query keys read from incoming links and written to the return URL. The return address itself
     * arrives under "url".
     */
    @Suppress("EnumEntryName")
    enum class IntentParams(val value: String) {
        USER_ID("userId"),
        MERCHANT_ID("merchantId"),
        USER_TOKEN("userToken"),
        RETURN_URL("url"),
        RESPONSE_SUCCESS("success"),
        RESPONSE_ERROR_CODE("errorCode"),
        RESPONSE_ERROR_NAME("errorName"),
        RESPONSE_ERROR_MESSAGE("errorMessage"),
        RESPONSE_STATUS("status"), ;
    }

    /**
     * Hosts matched against the link's host to pick the handler in onCreate; any other host is an
     * invalid action.
     */
    @Suppress("EnumEntryName")
    enum class Services(val value: String) {
        Status("status"),
        Attestation("attestation"),
        Reset("reset"), ;
    }
}
