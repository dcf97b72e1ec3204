/*
 * Runs a single-sign-on start-up for the payment SDK, triggered either by another app's intent
 * extras or by a browser deep link (test mode). It then returns one result and closes its task.
 * onCreate parses the parameters, guards against a concurrent run through DataManager.configLoaded
 * and the INIT tracing span, then goes to handleForceReset or bindIfNeeded. That path binds the
 * SDK, loads or registers the user and refreshes the token, then calls startSsoFlow, whose initSDK
 * callback ends the flow. Most outcomes converge on finishWithResult, which writes the response
 * (setResult, or a return URL in test mode), closes the span, clears configLoaded, unbinds the SDK
 * and finishes the task.
 */
package com.cysafen.cbp.sps.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.broadcast.StatusBroadcastReceiver
import com.cysafen.cbp.sps.app.databinding.ActivitySsoInitBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.cysafen.cbp.sps.app.helpers.makeUrl
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ui.AppLifecycleManager
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.ResultCallback3

/**
 * Navigation up is blocked in onCreate, so the activity leaves only through finishWithResult or
 * the already-running branch of onCreate.
 */
class InitActivity : CommonActivity(R.layout.activity_sso_init) {
    /**
     * Binds ActivitySsoInitBinding to the view with id container inside the activity_sso_init
     * layout.
     */
    private val viewBinding: ActivitySsoInitBinding by viewBinding(ActivitySsoInitBinding::bind, R.id.container)

    /**
     * Set only from the deep-link query parameter "url"; when non-blank, buildResponseMap opens it
     * with the result appended as query parameters.
     */
    private var returnUrl: String? = null
    /**
     * Read only from intent extras; passed to SoftPOSHelper.initSDK and written to the tracing
     * span.
     */
    private var operationMetadata: String? = null

    /**
     * Serialized with Gson into the span attribute ADDITIONAL_INFO; onCreate replaces any token
     * with "***" before filling it, so the real token is never traced.
     */
    data class AdditionalInfo(
        @SerializedName("userId")
        var userId: Int?,
        @SerializedName("merchantId")
        var merchantId: Int?,
        @SerializedName("userToken")
        var userToken: String?,
        @SerializedName("operationMetadata")
        var operationMetadata: String?,
        @SerializedName("returnUrl")
        var returnUrl: String?
    )

    /**
     * Define les parametres geres par l'activite par init ou par l'intent reçu pour les sso
     */
    enum class IntentParams(val value: String) {
        /**
         * These keys serve both ways: the first six are read from extras or query parameters, the
         * RESPONSE_ ones are written to the result intent, the response map and the return URL.
         * The return URL is read under the key "url".
         */
        USER_ID("userId"),
        MERCHANT_ID("merchantId"),
        USER_TOKEN("userToken"),
        OPERATION_METADATA("operationMetadata"),
        RETURN_URL("url"),
        FORCE_RESET("forceReset"),
        RESPONSE_SUCCESS("success"),
        RESPONSE_ERROR_CODE("errorCode"),
        RESPONSE_ERROR_NAME("errorName"),
        RESPONSE_ERROR_MESSAGE("errorMessage"),
        RESPONSE_INFO("Info")
    }

    /**
     * Calls initSDK only when the SDK is not yet configured; otherwise it finishes with success at
     * once. On an initSDK failure, register=true with one of the two keystore errors triggers a
     * reset and a single retry with register=false; any other case goes to manageFailure.
     * cleanUserOnFailure is true only right after a fresh registerUser.
     */
    private fun startSsoFlow(
        user: User,
        merchant: Merchant,
        cleanUserOnFailure: Boolean = false,
        register: Boolean = true
    ) {
        if (!SoftPOSHelper.isAfterConfigured()) {
            // The INIT span id, if one is registered, is passed to the SDK as the tracing parent.
            SoftPOSHelper.initSDK(
                this,
                user,
                merchant,
                object : Callback {
                    // Sur la première tentative d'enregistrement, les erreurs liées à la clé
                    // d'attestation ou à un State invalide sont gérées par un nouvel enregistrement.
                    // On verifie que l'erreur fait partie de celles que l'on doit traiter
                    override fun failure(failure: Failure) {
                        val listKeyStoreErrors = listOf(
                            Failure.Error.KeyMissingAttestationPubKey,
                            Failure.Error.StateInvalid
                        )
                        when {
                            // Trace: the first call (register=true) fails with StateInvalid, goes
                            // to handleAttestationFailure, the reset succeeds and startSsoFlow
                            // runs with register=false. If StateInvalid comes back, this branch
                            // reports it, so the reset-and-retry loop can happen only once.
                            !register || !listKeyStoreErrors.contains(failure.error) -> manageFailure(
                                cleanUserOnFailure,
                                this@InitActivity,
                                failure
                            )

                            else -> handleAttestationFailure(
                                this@InitActivity,
                                user,
                                merchant,
                                cleanUserOnFailure,
                                failure
                            )
                        }
                    }

                    override fun success(responseObject: Any?) {
                        // Successful SDK init is the normal end of the whole SSO flow.
                        finishWithSuccess()
                    }
                },
                operationMetadata,
                DataManager.popSpan(TracingFunction.INIT)?.spanId
            )
        } else finishWithResult(null)
    }

    /**
     * With cleanUserOnFailure, the stored user is cleared and the SDK logged out before reporting,
     * so a user registered during this run is not kept after a failed first init.
     */
    private fun manageFailure(
        cleanUserOnFailure: Boolean,
        activity: InitActivity,
        failure: Failure
    ) {
        if (cleanUserOnFailure) DataManager.cleanUser {
            this.checkSoftPosState(activity, failure)
        } else activity.reportFailure(failure)
    }

    /**
     * The logout outcome is ignored: both branches report the original init failure, so the caller
     * never sees a logout error.
     */
    private fun checkSoftPosState(
        activity: InitActivity,
        initialFailure: Failure
    ) {
        SoftPOSHelper.logout(activity,
            object : Callback {
                override fun failure(failure: Failure) {
                    activity.reportFailure(initialFailure)
                }

                override fun success(responseObject: Any?) {
                    activity.reportFailure(initialFailure)
                }
            })
    }

    /**
     * Resets the SDK after an attestation or state error and retries init without the retry flag.
     * If the reset itself fails, the original init failure is reported, not the reset failure.
     */
    private fun handleAttestationFailure(
        activity: InitActivity,
        user: User,
        merchant: Merchant,
        cleanUserOnFailure: Boolean,
        initialFailure: Failure
    ) {
        SoftPOSHelper.unbind()
        SoftPOSHelper.reset(activity,
            object : Callback {
                override fun success(responseObject: Any?) {
                    this@InitActivity.startSsoFlow(user, merchant, cleanUserOnFailure, false)
                }

                override fun failure(failure: Failure) {
                    manageFailure(cleanUserOnFailure, activity, initialFailure)
                }
            }, null)
    }

    /**
     * Clears the stored user, resets the SDK, then continues into the normal bind flow whether or
     * not the reset succeeded. bindIfNeeded therefore runs with the stored user cleared.
     */
    private fun reset(
        userId: Int?,
        userToken: String?,
        merchantId: Int?
    ) {
        // The INIT span id is passed as tracing parent to this reset only.
        DataManager.cleanUser {
            SoftPOSHelper.reset(this@InitActivity, object : Callback {
                override fun success(responseObject: Any?) {
                    bindIfNeeded(userId, userToken, merchantId)
                }

                override fun failure(failure: Failure) {
                    bindIfNeeded(userId, userToken, merchantId)
                }
            }, DataManager.popSpan(TracingFunction.INIT)?.spanId)
        }
    }

    /**
     * Forced-reset entry point: it initializes DataManager first, then frees the SDK before
     * reset() clears the user and resets again. An unbound SDK is reset directly, and the outcome
     * is ignored. A bound SDK is unbound first.
     */
    private fun handleForceReset(
        userId: Int?,
        userToken: String?,
        merchantId: Int?
    ) {
        DataManager.init(this)
        if (!SoftPOSHelper.isBound()) SoftPOSHelper.reset(this, object : Callback {
            override fun success(responseObject: Any?) {
                reset(userId, userToken, merchantId)
            }

            override fun failure(failure: Failure) {
                reset(userId, userToken, merchantId)
            }
        }, null)
        // on libere proprement le softpos
        else {
            SoftPOSHelper.unbind()
            reset(userId, userToken, merchantId)
        }
    }

    /**
     * Main path without forced reset. The SDK is bound, then the stored user is looked up. With
     * none stored, a new user and terminal are registered. With one stored, the intent's user id
     * is checked against it and the session token refreshed before startSsoFlow. Every failure
     * along the way goes to reportFailure.
     */
    private fun bindIfNeeded(
        appUserId: Int?,
        userToken: String?,
        appMerchantId: Int?
    ) {
        ensureSoftPosReady(this, object : Callback {
            override fun success(responseObject: Any?) {
                // on regarde si on a dejà un user enregistre
                DataManager.loadUserAndMerchant(object : ResultCallback3<Pair<User?, Merchant?>> {
                    override fun success(responseObject: Pair<User?, Merchant?>?) {
                        // si non on lance un enregistrement du user et de son terminal
                        if (responseObject?.first == null) {
                            // A missing user id is sent as -1, which happens for example with a
                            // deep link that has no userId parameter.
                            DataManager.registerUser(
                                appUserId ?: -1,
                                userToken,
                                appMerchantId,
                                object : ResultCallback3<Pair<User?, Merchant?>> {
                                    override fun success(responseObject: Pair<User?, Merchant?>?) {
                                        // A successful registration must carry both a user and a
                                        // merchant; the !! operators throw otherwise.
                                        val newUser = responseObject?.first!!
                                        val newMerchant = responseObject!!.second!!
                                        // cleanUserOnFailure=true, so if this first init fails,
                                        // manageFailure removes the user just registered.
                                        startSsoFlow(newUser, newMerchant, true)
                                    }

                                    override fun failure(appFailure: AppFailure) {
                                        reportFailure(appFailure)
                                    }
                                })
                        } else {
                            // si oui on compare user id recu en intent au user id en db
                            val user = responseObject?.first
                            val merchant = responseObject?.second
                            // user id de l'intent et user id en db doivent correspondre (en sortie de loadUser, user != null => 1 user existe en db)
                            if (user != null &&
                                appUserId != null &&
                                user.id != appUserId)
                            // si on a un user connecte et que l'app nous demande le login d'un autre user
                            // si les deux id sont positifs, on renvoie une erreur de "1 compte deja connecte"
                            {
                                // An error is raised only when both ids are positive and differ,
                                // e.g. stored 12 and intent 34. With stored 12 and intent 0 or -1,
                                // the ids also differ but the flow falls through to a token
                                // refresh of the stored user.
                                if (user.id > 0 && appUserId > 0)
                                    reportFailure(
                                        AppFailure(
                                            AppFailure.AppError.IntentInvalidUser,
                                            "Different user already connected (${user.id})"
                                        )
                                    )
                                // sinon on rafraichit la session
                                else DataManager.updateToken(userToken.orEmpty()) {
                                    // updateToken yields the refreshed user or null; null means
                                    // the saved user could not be reloaded.
                                    if (it != null) {
                                        // si le softpos est pas binde, il faut d'abord effectuer l'enregistrement
                                        if (!SoftPOSHelper.isBound()) ensureSoftPosReady(
                                            this@InitActivity,
                                            object : Callback {
                                                // Runs init with the refreshed user and the stored
                                                // merchant; merchant!! requires a merchant saved
                                                // alongside the user.
                                                override fun success(responseObject: Any?) {
                                                    startSsoFlow(
                                                        it,
                                                        merchant!!,
                                                        cleanUserOnFailure = false
                                                    )
                                                }

                                                override fun failure(failure: Failure) {
                                                    reportFailure(failure)
                                                }
                                            })
                                        // sinon on lance le flux
                                        else startSsoFlow(
                                            it,
                                            merchant!!,
                                            cleanUserOnFailure = false
                                        )
                                    } else reportFailure(
                                        AppFailure(
                                            AppFailure.AppError.UserNotFound,
                                            "Cannot load saved user"
                                        )
                                    )
                                }
                            } else DataManager.updateToken(userToken.orEmpty()) {
                                // Same refresh-then-init sequence as the mismatch branch, used
                                // when the ids match or either id is null.
                                if (it != null) {
                                    if (!SoftPOSHelper.isBound()) ensureSoftPosReady(
                                        this@InitActivity,
                                        object : Callback {
                                        override fun success(responseObject: Any?) {
                                            startSsoFlow(
                                                it,
                                                merchant!!,
                                                cleanUserOnFailure = false
                                            )
                                        }

                                        override fun failure(failure: Failure) {
                                            reportFailure(failure)
                                        }
                                    })
                                    else startSsoFlow(
                                        it,
                                        merchant!!,
                                        cleanUserOnFailure = false
                                    )
                                } else reportFailure(
                                    AppFailure(AppFailure.AppError.UserNotFound, "Cannot load saved user")
                                )
                            }
                        }

                    }

                    // Failure to read the stored user or merchant ends the flow.
                    override fun failure(appFailure: AppFailure) {
                        reportFailure(appFailure)
                    }
                })
            }

            // on retourne une erreur

            override fun failure(failure: Failure) {
                // A bind failure from ensureSoftPosReady ends the flow before any user lookup.
                reportFailure(failure)
            }
        })
    }

    /**
     * Succeeds at once when the SDK is already bound; otherwise binds it with the INIT span id as
     * tracing parent and forwards the bind result to resultCallback.
     */
    private fun ensureSoftPosReady(activity: FragmentActivity, resultCallback: Callback) {
        when {
            SoftPOSHelper.isBound() -> resultCallback.success(null)
            else -> SoftPOSHelper.bind(activity, resultCallback, DataManager.popSpan(TracingFunction.INIT)?.spanId)
        }
    }

    /**
     * Single exit for a finished flow: a null parsedFailure means success. Test mode builds a map
     * and may open the return URL; otherwise the result goes to the calling app through setResult.
     * The map is logged, the span records the failure or finishes, and the shared state is
     * released before the task closes.
     */
    private fun finishWithResult(parsedFailure: FailureParser.ParsedFailure?, parentSpanWrapper: SpanWrapper? = null) {
        val response = if (DataManager.testMode) {
            buildResponseMap(parsedFailure)
        } else {
            setIntentResult(parsedFailure)
        }
        // A span passed in by the caller takes precedence, as when onCreate reports "Intent
        // already running" with its own span. Otherwise the INIT span is popped with the extra
        // flag true.
        val spanWrapper = parentSpanWrapper ?: DataManager.popSpan(TracingFunction.INIT, true)
        if (response != null) {
            Gson().toJson(response).let { jsonResponse ->
                Logger2.log("Init intent response: $jsonResponse")
                spanWrapper?.setStringAttribute("IntentResponse", jsonResponse)
            }
        } else {
            Logger2.log("Init intent no response")
        }
        if (parsedFailure != null) {
            spanWrapper?.recordFailureDetails(parsedFailure)
        } else spanWrapper?.finish()
        // Clearing this lets the guard in onCreate accept the next init intent.
        DataManager.configLoaded = false
        SoftPOSHelper.unbind()
        finishAndRemoveTask()
    }

    private fun finishWithSuccess() {
        finishWithResult(null)
    }

    /**
     * On failure, the map holds success=false, errorCode, errorName and errorMessage, taking
     * rawMessage first and detailText as a fallback. On success it holds only success=true.
     * BackUrl goes into the map but never into the URL query.
     */
    private fun buildResponseMap(parsedFailure: FailureParser.ParsedFailure?): Map<String, Any?> {
        val pairs1 = mutableListOf<Pair<String, String?>>()
        // let returns the Boolean from add, never null, so the elvis branch runs only when
        // parsedFailure is null.
        parsedFailure?.let {
            pairs1.add(Pair(IntentParams.RESPONSE_SUCCESS.value, "false"))
            pairs1.add(Pair(IntentParams.RESPONSE_ERROR_CODE.value, it.errorCode))
            pairs1.add(Pair(IntentParams.RESPONSE_ERROR_NAME.value, it.errorName))
            pairs1.add(
                Pair(
                    IntentParams.RESPONSE_ERROR_MESSAGE.value, (it.rawMessage ?: it.detailText)
                )
            )
        } ?: pairs1.add(Pair(IntentParams.RESPONSE_SUCCESS.value, "true"))
        val response: MutableMap<String, Any?> = pairs1.toMap().toMutableMap()
        if (!returnUrl.isNullOrBlank()) {
            response["BackUrl"] = returnUrl
            // Pairs with a null value are dropped from the query, so a failure with no errorName
            // yields only success, errorCode and errorMessage.
            val url = makeUrl(returnUrl!!, pairs1.mapNotNull { (key, value) -> value?.let { key to it } })
            Logger2.log("Opening url: $url")
            // The return URL is opened before finishAndRemoveTask runs in finishWithResult.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            response["BackUrl"] = "None"
        }
        return response
    }

    /**
     * The status info JSON is always attached. A failure adds the three error extras and uses
     * RESULT_CANCELED; success returns RESULT_OK with only the info extra. The extras come back as
     * a map for logging only.
     */
    private fun setIntentResult(parsedFailure: FailureParser.ParsedFailure?): Map<String, Any?>? {
        val intent = Intent()
        intent.putExtra(IntentParams.RESPONSE_INFO.value, com.cysafen.cbp.sps.app.broadcast.StatusBroadcastReceiver.buildStatusInfoJson(this))
        val resultCode = parsedFailure?.let {
            intent.putExtra(IntentParams.RESPONSE_ERROR_CODE.value, parsedFailure.errorCode)
            intent.putExtra(IntentParams.RESPONSE_ERROR_NAME.value, parsedFailure.errorName)
            intent.putExtra(
                IntentParams.RESPONSE_ERROR_MESSAGE.value,
                parsedFailure.rawMessage ?: parsedFailure.detailText
            )
            RESULT_CANCELED
        } ?: RESULT_OK
        setResult(resultCode, intent)
        return intent.extras?.bundleToMap()?.toMutableMap()
    }

    /**
     * Accepts any failure type. When the SDK has not reached the configured state, the stored user
     * is cleared before the result is sent.
     */
    private fun reportFailure(
        appFailure: Any?,
        parentSpanWrapper: SpanWrapper? = null
    ) {
        when {
            SoftPOSHelper.isAfterConfigured() -> sendFailureIntent(this@InitActivity, parentSpanWrapper, appFailure)
            else -> DataManager.cleanUser {
                sendFailureIntent(this@InitActivity, parentSpanWrapper, appFailure)
            }
        }
    }

    /**
     * Maps AppFailure and SDK Failure through their own parsers in the Intent context; any other
     * value becomes an Unknown SDK failure.
     */
    private fun sendFailureIntent(
        activity: InitActivity,
        parentSpanWrapper: SpanWrapper?,
        appFailure: Any?
    ) {
        activity.finishWithResult(
            when (appFailure) {
                is AppFailure -> FailureParser.fromAppFailure(appFailure, FailureParser.FailureContext.Intent)

                is Failure -> FailureParser.fromFailure(appFailure, FailureParser.FailureContext.Intent)

                else -> FailureParser.fromFailure(Failure(Failure.Error.Unknown), FailureParser.FailureContext.Intent)
            }, parentSpanWrapper
        )
    }

    /**
     * Runs onSuccess directly when location permission is already granted; otherwise the popup
     * decides between onSuccess and onFailure.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        when {
            AppLifecycleManager.isLocationPermissionGranted() -> onSuccess()

            else -> {
                openLocationPopup(onSuccess, onFailure)
            }
        }
    }

    /**
     * AppLifecycleManager is notified in every case; only a denial shows the location modal.
     */
    override fun locationPermissionGranted(isGranted: Boolean) {
        AppLifecycleManager.onLocationPermissionAnswered(this@InitActivity)
        if (!isGranted) showLocationModal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateUpBlocked = true
        setOrientation(false)

        // The logged copy of the extras drops the user token; the intent itself is not changed.
        val intentParams = intent?.extras?.let { extras ->
            // le token utilisateur n'est pas trace en clair
            Gson().toJson(extras.bundleToMap()?.toMutableMap()?.apply {
                remove(IntentParams.USER_TOKEN.value)
            })
        }
        Logger2.log("Received Init intent at ${System.currentTimeMillis()}")
        Logger2.log("Extras: $intentParams")

        // configLoaded is shared through DataManager, so only one init can run at a time; a second
        // intent takes the else branch below.
        if (!DataManager.configLoaded) {
            DataManager.configLoaded = true
            val span = SpanWrapper.create(
                TracingFunction.INIT,
                TracingEvent.INTENT,
                true
            )
            span.setStringAttribute("IntentParams", intentParams ?: "None received")

            // The animated logo and the optional loading hint are shown only when this run
            // proceeds.
            viewBinding.logo.drawable.startAnimatedDrawable(activity = this@InitActivity)

            viewBinding.loadingHint.visibility =
                if (FeatureFlags.POS_LOADING_HINT) View.VISIBLE else View.GONE

            when {
                intent != null -> {
                    val appUserId: Int?
                    val userToken: String?
                    val appMerchantId: Int?
                    var forceReset = false
                    when {
                        // Deep-link test mode: the parameters come from the URI query, and
                        // forceReset stays false. Ids that are not numeric become null through
                        // toIntOrNull.
                        intent.hasCategory(Intent.CATEGORY_BROWSABLE) -> { // test mode via deeplink from browser
                            DataManager.testMode = true
                            val uri = intent?.data
                            if (uri != null) {
                                appUserId =
                                    uri.getQueryParameter(IntentParams.USER_ID.value)
                                        ?.toIntOrNull()
                                userToken =
                                    uri.getQueryParameter(IntentParams.USER_TOKEN.value)
                                appMerchantId =
                                    uri.getQueryParameter(IntentParams.MERCHANT_ID.value)
                                        ?.toIntOrNull()
                                returnUrl =
                                    uri.getQueryParameter(IntentParams.RETURN_URL.value)
                            } else {
                                appUserId = null
                                userToken = null
                                appMerchantId = null
                            }
                        }

                        else -> { // intent with extras from another app
                            // Bundle.getInt returns 0 for a missing key, so an app that omits
                            // userId or merchantId sends 0, not null. bindIfNeeded treats that 0
                            // as non-positive.
                            appUserId = intent.extras?.getInt(IntentParams.USER_ID.value)
                            userToken = intent.extras?.getString(IntentParams.USER_TOKEN.value)
                            appMerchantId =
                                intent.extras?.getInt(IntentParams.MERCHANT_ID.value)
                            intent.extras?.let {
                                forceReset =
                                    it.getBoolean(IntentParams.FORCE_RESET.value)
                            }
                            operationMetadata =
                                intent.extras?.getString(IntentParams.OPERATION_METADATA.value)
                        }
                    }
                    val additionalParams = AdditionalInfo(
                        userId = appUserId,
                        merchantId = appMerchantId,
                        userToken = userToken?.let { "***" },
                        operationMetadata = operationMetadata,
                        returnUrl = returnUrl
                    )
                    val additionalParamsJson = Gson().toJson(additionalParams)
                    span.setStringAttribute("ADDITIONAL_INFO", additionalParamsJson)

                    // registerSpan returning false ends the run, with this span passed as the
                    // parent so that it records the failure.
                    if (DataManager.registerSpan(span, TracingFunction.INIT)) {
                        when {
                            // Checks run in order: the SSO flag, then a missing token, then
                            // forceReset. Only the token is required; a null user id still reaches
                            // bindIfNeeded.
                            !FeatureFlags.IS_SSO_ONLY -> reportFailure(
                                appFailure = AppFailure(
                                    AppFailure.AppError.IntentInvalidAction,
                                    "Init via sso disabled"
                                )
                            )
                            userToken == null -> reportFailure(
                                appFailure = AppFailure(
                                    AppFailure.AppError.IntentParameterMissing,
                                    "Missing user id or user token"
                                )
                            )
                            forceReset -> handleForceReset(
                                userId = appUserId,
                                userToken = userToken,
                                merchantId = appMerchantId
                            )
                            else -> bindIfNeeded(
                                appUserId = appUserId,
                                userToken = userToken,
                                appMerchantId = appMerchantId
                            )
                        }
                    } else reportFailure(
                        appFailure = AppFailure(
                            AppFailure.AppError.IntentInvalidAction,
                            "Intent already running"
                        ),
                        span

                    )
                }

                else -> reportFailure(
                    appFailure = AppFailure(
                        AppFailure.AppError.IntentInvalidAction,
                        "No intent received"
                    ),
                    parentSpanWrapper = span

                )
            }
        } else {
            // The running flow keeps its state: configLoaded is not cleared and the SDK is not
            // unbound here. The existing INIT span only gets this intent's parameters.
            DataManager.popSpan(TracingFunction.INIT)
                ?.setStringAttribute("IntentParams", intentParams ?: "None received")
            val parsedFailure = FailureParser.fromAppFailure(
                AppFailure(
                    AppFailure.AppError.IntentInvalidAction,
                    "Other intent already running"
                ),
                FailureParser.FailureContext.Intent
            )
            // The returned map is not used. Only the side effects matter here: setResult, or in
            // test mode opening a return URL when one is set.
            if (DataManager.testMode) buildResponseMap(parsedFailure) else setIntentResult(parsedFailure)
            finishAndRemoveTask()
        }
    }

    /**
     * Only replaces the stored intent; onCreate does not run again, so the new parameters are not
     * processed by the flow already under way.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger2.log("Init Activity received intent: $intent")
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Hides the status bar each time focus changes: on API 30 and above through the insets
     * controller, on older versions through the fullscreen window flag and system UI flag.
     */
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
            @Suppress("DEPRECATION")
            window.decorView.apply {
                systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }
}
