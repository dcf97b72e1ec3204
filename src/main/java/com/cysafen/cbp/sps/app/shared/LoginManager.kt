package com.cysafen.cbp.sps.app.shared

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3
import java.util.Locale

/**
 * Manages the user login flow including SDK initialization, merchant selection, and data loading.
 *
 * The login manager orchestrates the following steps:
 * 1. SDK initialization with user credentials
 * 2. Merchant selection (if multiple merchants are available)
 * 3. User data synchronization and caching
 */
object LoginManager {

    /** Listener for login events and callbacks */
    var listener: LoginListener? = null

    /** Holder for parsed SDK failure information */
    var parserListener: FailureParser.FailureHolder? = null

    /**
     * Callback interface for login events and outcomes.
     *
     * @see LoginListener.onSdkFailure
     * @see LoginListener.onLoginFailed
     * @see LoginListener.onLoginSucceeded
     * @see LoginListener.onCompleted
     */
    interface LoginListener {
        /** Called when SDK initialization fails */
        fun onSdkFailure(failure: Failure)

        /** Called when login fails at the business logic level */
        fun onLoginFailed(failure: AppFailure)

        /** Called when login succeeds with user and available merchants */
        fun onLoginSucceeded(user: User, merchants: List<Merchant>)

        /** Called when the complete login flow finishes */
        fun onCompleted()
    }

    /**
     * Set only by loginUser and cleared after it is finished or failed; null means no login is
     * being traced.
     */
    private var loginSpan: SpanWrapper? = null

    /**
     * Initiates the login flow with an existing user and selected merchant.
     *
     * Depending on the device manufacturer, uses either a force-init path
     * (for devices with known Secure Element issues) or the normal SDK init flow.
     *
     * @param activity [FragmentActivity] required for SDK initialization and merchant selection
     * @param user The user to log in
     * @param merchant The selected merchant
     *
     * @see initSdk
     * @see loginExistingUserWithForceInit
     */
    private fun startLogin(
        activity: FragmentActivity,
        user: User,
        merchant: Merchant
    ) {
        val mfrsWithSEIssue = emptyList<String>()
        if (Build.MANUFACTURER.lowercase(Locale.getDefault()) in mfrsWithSEIssue) {
            loginExistingUserWithForceInit(activity, user, merchant, true)
        } else {
            // Reset before attach so the initialize below starts from a fresh helper state bound
            // to this activity.
            SoftPOSHelper.resetState()
            SoftPOSHelper.updateContext(activity)

            val span = SpanWrapper.create(
                TracingFunction.FULL_INIT,
                TracingEvent.API
            )

            SoftPOSHelper.bindIfNeeded(activity, object : ResultCallback {
                override fun failure(failure: Failure) {
                    span.failWithSdkCallback(failure)
                    handleInitFailure(failure = failure)
                }

                override fun success(info: Any?) {
                    span.finish()
                    // If the SDK is already ready with a secure element, login completes directly.
                    // Otherwise, whichever way ensureSdkReady ends, the force-init path runs with
                    // one retry allowed.
                    if (SoftPOSHelper.isReadyToCharge() && SoftPOSHelper.isSecureStorageReady()) {
                        // No merchant is passed, so terminateLogin receives a null
                        // currentMerchant.
                        completeLogin(user)
                        return
                    }
                    SoftPOSHelper.bindIfNeeded(activity, object : ResultCallback {
                        override fun failure(failure: Failure) {
                            // The failure is not reported here; the force-init path gets its own
                            // attempt.
                            loginExistingUserWithForceInit(activity, user, merchant, true)
                        }

                        override fun success(info: Any?) {
                            loginExistingUserWithForceInit(activity, user, merchant, true)
                        }
                    }, null, ignoreSdkStateCheck = true)
                }
            }, span.spanId)
        }

    }

    /**
     * Completes the login flow by synchronizing data and notifying listeners.
     *
     * @param user The logged-in user
     * @param merchant The selected merchant
     */
    private fun completeLogin(user: User, merchant: Merchant? = null) {
        // onCompleted and the span end run before the config load. An exception from loadConfig is
        // caught, so completion has already been signalled and is not undone.
        DataManager.terminateLogin(user = user, currentMerchant = merchant) {
            listener?.onCompleted()
            endLoginSpan()
            try {
                CustomConfigManager.loadConfig()
            } catch (e: Exception) {
                Logger2.log("Refresh app crash")
            }
        }
    }

    /**
     * Processes login data after successful user and merchant info retrieval.
     *
     * Validates the user and merchant data, saves the user login if remember-me is enabled,
     * and notifies the listener of successful login.
     *
     * @param username The username to save if remember-me is enabled
     * @param user The logged-in user
     * @param allMerchants All available merchants
     * @param remember Whether to save the user login for next login
     *
     * @see DataManager.terminateLogin
     */
    private fun finishLogin(username: String?, user: User?, allMerchants: List<Merchant>?, remember: Boolean) {
        if (user != null) {
            val (storeMerchants, failOnStore) = filterStoreMerchants(allMerchants)
            if (failOnStore != null) {
                handleLoginFailure(failOnStore)
            } else {
                if (remember) {
                    if (username != null) {
                        // With remember set but no username, nothing is saved and any earlier
                        // stored login stays.
                        SharedPrefsManager.save(username, SharedPrefsManager.PrefsKey.UserLogin)
                    }
                } else {
                    SharedPrefsManager.remove(SharedPrefsManager.PrefsKey.UserLogin)
                }
                // filterStoreMerchants returns a non-null list whenever its failure is null, so
                // the assertion holds on this branch.
                listener?.onLoginSucceeded(user, storeMerchants!!)
            }
        } else {
            handleLoginFailure(
                AppFailure(
                    AppFailure.AppError.UserNotFound,
                    "Invalid user"
                )
            )
        }
    }

    /**
     * Handles user data retrieval callback.
     *
     * Checks if the user was previously connected and if the same merchant is still valid.
     * If so, attempts to restore the previous session; otherwise, proceeds to login.
     *
     * @param activity [FragmentActivity] required for potential session restoration
     * @param remember Whether the user login should be saved
     * @param result Pair containing the user and optional list of merchants, or null
     *
     * @see finishLogin
     * @see loginWithMerchants
     */
    private fun onUserLoaded(
        activity: FragmentActivity,
        remember: Boolean,
        result: Pair<User, List<Merchant>?>?
    ) {
        val previousUserId = SharedPrefsManager.get(SharedPrefsManager.PrefsKey.LasConnectedUserId)
        val previousMerchant = DataManager.currentMerchant

        val user = result?.first
        val merchantsList = result?.second
        // The stored id is a String compared as an Int to the user's idValue. A session is resumed
        // only for the same user with a merchant still held by DataManager.
        if (previousUserId is String
            && user != null
            && previousUserId.toInt() == user.id
            && previousMerchant != null
        ) {
            val (storeMerchants, failOnStore) = filterStoreMerchants(merchantsList)
            val isStoreValid = when {
                failOnStore != null -> false
                storeMerchants.isNullOrEmpty() -> false
                // With the flag on, the session is reused only if there is exactly one store and
                // it is the previous merchant. Without it, only the first store must match, so
                // [prev, X] passes but [X, prev] does not.
                FeatureFlags.requireSingleStore -> storeMerchants.size == 1 && storeMerchants[0].id == previousMerchant.id
                else -> storeMerchants[0].id == previousMerchant.id
            }
            if (isStoreValid) {
                // Continue Login
                loginWithMerchants(activity, user, previousMerchant, merchantsList, remember)
                return
            }
        }
        // Reached when no previous session can be resumed. The email address is then used as the
        // name saved for remember-me.
        finishLogin(user?.email, user, merchantsList, remember)
    }

    /**
     * Handles merchant selection and login with a merchant already selected.
     *
     * Initializes the SDK and then either logs in with the saved
     * merchant or lets the user select a merchant.
     *
     * @param activity [FragmentActivity] required for SDK initialization and merchant selection
     * @param user The logged-in user
     * @param savedMerchant The previously selected merchant, or null
     * @param result List of available merchants
     * @param remember Whether the user login should be saved
     *
     */
    private fun loginWithMerchants(
        activity: FragmentActivity,
        user: User?,
        savedMerchant: Merchant?,
        result: List<Merchant>?,
        remember: Boolean
    ) {
        user?.let {
            val fullInitCallback = object : ResultCallback3<Any?> {
                override fun success(info: Any?) {
                    if (savedMerchant != null) {
                        // The login starts asynchronously, so the remember-me preference is
                        // written before that login has finished.
                        startLogin(activity, user, savedMerchant)
                        if (remember) {
                            SharedPrefsManager.save(
                                user.email,
                                SharedPrefsManager.PrefsKey.UserLogin
                            )
                        } else {
                            SharedPrefsManager.remove(SharedPrefsManager.PrefsKey.UserLogin)
                        }
                    } else {
                        SoftPOSHelper.updateConfig(object : ResultCallback {
                            override fun failure(failure: Failure) {
                                // Set before notifying, so the holder already contains this
                                // failure when the listener is called.
                                parserListener = FailureParser.FailureHolder(failure)
                                handleInitFailure(failure = failure)
                            }

                            override fun success(info: Any?) {
                                DataManager.syncUserData(null, false, true, object: ResultCallback3<Any?> {
                                    override fun success(info: Any?) {
                                        finishLogin(user.email, user, result, remember)
                                    }

                                    override fun failure(failure: AppFailure) {
                                        parserListener = FailureParser.FailureHolder(failure)
                                        handleLoginFailure(failure)
                                    }
                                })
                            }
                        }, null)
                    }
                }

                override fun failure(failure: AppFailure) {
                    parserListener = FailureParser.FailureHolder(failure)
                    handleInitFailure(null, failure)
                }
            }
            initSdkWithCallback(activity, fullInitCallback)
        } ?: run {
            listener?.onLoginFailed(
                AppFailure(
                    AppFailure.AppError.UserNotFound,
                    "No user found"
                )
            )
        }
    }

    /**
     * Resets and re-initializes the SDK, then logs in the existing user.
     *
     * @param activity [FragmentActivity] for SDK initialization
     * @param user The user to log in
     * @param merchant The selected merchant
     * @param retry Whether to retry with the [runAfterSdkInit] method on failure
     *
     * @see SoftPOSHelper.initialize
     * @see SoftPOSHelper.ensureSdkReady
     * @see SoftPOSHelper.loginWithUser
     */
    private fun loginExistingUserWithForceInit(
        activity: FragmentActivity,
        user: User,
        merchant: Merchant,
        retry: Boolean
    ) {
        SoftPOSHelper.resetState()
        SoftPOSHelper.updateContext(activity)
        val span = SpanWrapper.create(
            TracingFunction.FULL_INIT,
            TracingEvent.API
        )
        SoftPOSHelper.bindIfNeeded(activity, object : ResultCallback {
            override fun failure(failure: Failure) {
                span.failWithSdkCallback(failure)
                handleInitFailure(failure = failure)
            }

            override fun success(info: Any?) {
                // Captured when init succeeds, because loginSpan may be cleared later by
                // endLoginSpan or a failure handler.
                val innerLoginSpan = this@LoginManager.loginSpan
                SoftPOSHelper.initSDK(activity, user, merchant, object : ResultCallback {
                    override fun failure(failure: Failure) {
                        span.failWithSdkCallback(failure)
                        // Only one retry: the recursive call passes false, so a second login
                        // failure is reported instead of looping.
                        if (retry) {
                            runAfterSdkInit(activity) {
                                loginExistingUserWithForceInit(activity, user, merchant, false)
                            }
                        } else {
                            parserListener = FailureParser.FailureHolder(failure)
                            handleInitFailure(failure = failure)
                        }
                    }

                    override fun success(info: Any?) {
                        span.finish()
                        completeLogin(user)
                    }
                }, null, innerLoginSpan?.spanId)
            }
        }, loginSpan?.spanId)
    }

    /**
     * Handles a login failure and notifies listeners.
     *
     * Converts specific backend errors to more user-friendly error types
     * before notifying the [LoginListener.onLoginFailed] callback.
     *
     * @param failure The [AppFailure] describing the failure
     *
     */
    private fun handleLoginFailure(failure: AppFailure) {
        Logger2.log("Login failure: $failure")
        when (failure.error) {
            AppFailure.AppError.BackendNotFound,
            AppFailure.AppError.BackendPermission -> {
                // The listener gets UserNotFound in place of these two backend errors, while the
                // span below is still failed with the original failure.
                listener?.onLoginFailed(
                    AppFailure(
                        AppFailure.AppError.UserNotFound,
                        "No user found"
                    )
                )
            }
            else -> {
                listener?.onLoginFailed(failure)
            }
        }
        // Cleared after failing so a later endLoginSpan or failure handler does not act on the
        // same span again.
        loginSpan?.fail(failure)
        loginSpan = null
    }

    /**
     * Completes the login span and clears its reference.
     */
    private fun endLoginSpan() {
        loginSpan?.finish()
        loginSpan = null
    }

    /**
     * Fails the login span with an SDK failure and clears its reference.
     *
     * @param failure The [Failure] to use for failing the span (if provided)
     * @param failure2 The [AppFailure] to use for failing the span (if failure is null)
     */
    private fun handleInitFailure(failure: Failure?, failure2: AppFailure? = null) {
        val failedFailure = failure ?: Failure(
            Failure.Error.Unknown,
            "${failure2?.error} - ${failure2?.safeMessage}"
        )
        // Both failures share the same error, but the listener's copy uses safeMessage while the
        // span's copy prefers rawMessage. For raw "r" and safe "s" the listener sees "<error> - s"
        // and the span "<error> - r".
        val realFailure = failure ?: Failure(
            Failure.Error.Unknown,
            "${failure2?.error} - ${failure2?.rawMessage ?: failure2?.safeMessage}"
        )
        Logger2.log("InitSDK failure: ${failedFailure.error} - ${failedFailure.message}")
        listener?.onSdkFailure(failedFailure)
        loginSpan?.failWithSdkCallback(realFailure)
        loginSpan = null
    }

    /**
     * Ensures the SDK is ready before executing a block of code.
     *
     * Waits for SDK initialization to complete, then executes the provided function
     * regardless of whether initialization succeeded or failed.
     *
     * @param activity [FragmentActivity] for SDK initialization
     * @param block The code to execute after SDK is ready
     *
     * @see SoftPOSHelper.ensureSdkReady
     */
    private fun runAfterSdkInit(activity: FragmentActivity, block: () -> Unit) {
        // forceRelogin is always true here, and block runs on both outcomes, so the caller decides
        // what to do next.
        SoftPOSHelper.bindIfNeeded(activity, object : ResultCallback {
            override fun failure(failure: Failure) {
                block.invoke()
            }

            override fun success(info: Any?) {
                block.invoke()
            }
        }, null, ignoreSdkStateCheck = true)
    }

    /**
     * Filters and collects all store-type merchants from the given list.
     *
     * Keeps merchants with type [Merchant.MerchantType.Store] and collects the
     * sub-merchants of all other merchants.
     *
     * @param merchants List of merchants to filter
     * @return Pair containing a filtered list of store merchants (null if no stores are found)
     * and an optional [AppFailure] if no stores are found
     */
    private fun filterStoreMerchants(merchants: List<Merchant>?): Pair<List<Merchant>?, AppFailure?> {
        val storeMerchantsRet = mutableListOf<Merchant>()
        // A null list yields no stores and so a NoStore failure. For [Store A, group B with subs C
        // and D] the result is [A, C, D]; a non-store merchant with null subMerchants adds
        // nothing, and its own entry is never kept.
        merchants?.forEach {
            if (it.merchantType == Merchant.MerchantType.Store) {
                storeMerchantsRet.add(it)
            } else {
                it.subMerchants?.let { subMerchants ->
                    storeMerchantsRet.addAll(subMerchants)
                }
            }
        }

        val failOnStore = if (storeMerchantsRet.isEmpty())
            AppFailure(
                AppFailure.AppError.NoStore,
                "Merchant have no stores"
            )
        else
            null
        // The list and the failure are never both non-null: an empty result gives (null, NoStore
        // failure), otherwise (stores, null).
        return (if (failOnStore != null) null else storeMerchantsRet) to failOnStore
    }

    /**
     * Initializes the SDK and logs in the given user with the given merchant.
     *
     * @param user The authenticated user
     * @param merchant The selected merchant
     * @param activity [FragmentActivity] for SDK initialization
     * @param listener [LoginListener] for callback notifications
     */
    fun initSdk(
        user: User,
        merchant: Merchant,
        activity: FragmentActivity,
        listener: LoginListener
    ) {
        this.listener = listener
        val span = SpanWrapper.create(
            TracingFunction.FULL_INIT,
            TracingEvent.API
        )
        val initCallback = object : ResultCallback3<Any?> {
            override fun success(info: Any?) {
                // The login runs after ensureSdkReady, whether it succeeds or fails.
                runAfterSdkInit(activity) {
                    SoftPOSHelper.initSDK(
                        activity = activity,
                        user = user,
                        merchant = merchant,
                        callback = object : ResultCallback {
                            override fun success(info: Any?) {
                                span.finish()
                                completeLogin(user, merchant)
                            }

                            override fun failure(failure: Failure) {
                                span.failWithSdkCallback(failure)
                                parserListener = FailureParser.FailureHolder(failure)
                                handleInitFailure(failure = failure)
                            }
                        },
                        null,
                        traceLabel = span.spanId
                    )
                }
            }

            override fun failure(failure: AppFailure) {
                // The local FULL_INIT span is failed here, and handleInitFailure fails and clears
                // loginSpan separately.
                span.fail(failure)
                parserListener = FailureParser.FailureHolder(failure)
                handleInitFailure(null, failure)
            }
        }
        initSdkWithCallback(activity, initCallback)
    }

    /**
     * Initializes the SDK without performing a login.
     *
     * Calls [SoftPOSHelper.initialize] and routes the result to the provided callback.
     *
     * @param activity [FragmentActivity] for SDK initialization
     * @param callback [ResultCallback3] for success/failure handling
     */
    private fun initSdkWithCallback(
        activity: FragmentActivity,
        callback: ResultCallback3<Any?>
    ) {
        SoftPOSHelper.bindIfNeeded(activity, object : ResultCallback {
            override fun failure(failure: Failure) {
                // The SDK error code survives only as text. It is carried as "<error> - <message>"
                // under AppError.Unknown, and handleInitFailure later wraps it again in a Failure
                // with error Unknown.
                callback.failure(
                    AppFailure(
                        AppFailure.AppError.Unknown,
                        "${failure.error} - ${failure.message}"
                    )
                )
            }

            override fun success(info: Any?) {
                callback.success(null)
            }
        }, null)
    }

    /**
     * Initiates the full login flow with credentials or token.
     *
     * This is the main entry point for user authentication. It:
     * 1. Starts a login tracing span
     * 2. Loads user data from backend (using token if available, otherwise credentials)
     * 3. Handles merchant selection
     * 4. Initializes the SDK
     * 5. Saves the user login if requested
     *
     * The flow is asynchronous and all callbacks are routed through the [listener].
     *
     * @param username Username to use for login (ignored if token is provided)
     * @param password Password to use for login (ignored if token is provided)
     * @param remember Whether to save the user login for next login
     * @param activity [FragmentActivity] for SDK initialization and merchant selection
     * @param listener [LoginListener] for callback notifications
     * @param token Optional authentication token (takes precedence over username/password)
     *
     * @see DataManager.loadUserWithToken
     * @see DataManager.loadUserWithCredentials
     * @see onUserLoaded
     */
    fun loginUser(
        username: String? = null,
        password: String? = null,
        remember: Boolean,
        activity: FragmentActivity,
        listener: LoginListener,
        token: String? = null
    ) {
        // Cleared so a failure from an earlier attempt does not remain in the holder for this one.
        parserListener = null
        this.listener = listener
        // Only the LOGIN span is created with shouldTrace = true; the FULL_INIT spans use the
        // default.
        loginSpan = SpanWrapper.create(
            TracingFunction.LOGIN,
            TracingEvent.API,
            autoStart = true
        )
        val userCallBack = object : ResultCallback3<Pair<User, List<Merchant>?>?> {
            override fun success(info: Pair<User, List<Merchant>?>?) {
                onUserLoaded(activity, remember, info)
            }

            override fun failure(failure: AppFailure) {
                handleLoginFailure(failure)
            }
        }
        if (token != null) {
            DataManager.loadUserWithToken(token, userCallBack)
        } else if (username != null && password != null) {
            DataManager.loadUserWithCredentials(username, password, userCallBack)
        }
    }
}
