/*
 * Wraps the payment SDK in one app-wide singleton that the rest of the app calls instead of the
 * SDK. A typical operation refreshes the SDK's context, opens a tracing span and then either calls
 * the SDK directly or launches a coroutine, and the SDK callback closes the span and answers the
 * caller's ResultCallback. Fields shared across calls cache SDK answers (currency, payment
 * methods), remember whether the SDK is bound, hold a pending outcome with its callback, and track
 * the current tracing id; reset and resetState clear the caches. Many status getters catch SDK
 * exceptions and return a fixed fallback instead. handleSdkFailure turns some failures into a
 * biometric prompt, a token refresh or a logout before answering.
 */
package com.cysafen.cbp.sps.app.shared

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.Reporting
import com.cysafen.cbp.sps.app.helpers.getEnvironmentName
import com.cysafen.cbp.sps.app.helpers.toMap
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingKey
import com.cysafen.cbp.sps.app.tracing.TracingManager
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.LocationPermissionDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.StateChangeObserver
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.DeviceInfoAndLocation
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.PublicAttestationState
import com.cysafen.cbp.sps.sdk.common.PublicAttestationStateWrapper
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import org.json.JSONObject
import ui.AppContextHolder
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.NoSuchElementException
import java.util.UUID
import kotlin.math.pow

object SoftPOSHelper {

    /**
     * Shared with scheduleTracingClose, which compares it against its own token to decide whether
     * a delayed close is still current.
     */
    private var traceId: String? = null

    /**
     * Last SDK state seen by stateObserver, kept only to filter out repeated notifications.
     */
    private var state: StateMachine.State? = null

    /**
     * Registered with the SDK by bind and bindWithoutRetry and removed by unbind.
     */
    private val stateObserver = object : StateChangeObserver {
        override fun stateChange(newState: StateMachine.State) {
            // Only real transitions are reported, so a repeated Configured → Configured
            // notification does not reach Reporting twice.
            if (state != newState) {
                state = newState
                Reporting.onSdkStateChanged(newState)
            }
        }
    }

    /**
     * Set through setBound, cleared by unbind; bindIfNeededPrivate skips the SDK bind entirely
     * while it is true.
     */
    private var bound = false
    /**
     * Cache for getPaymentMethods; an empty list counts as not cached.
     */
    private var paymentMethods: List<PaymentMethod>? = null
    /**
     * Paired with outcome and consumed together by deliverPendingOutcome.
     */
    private var pendingCallback: ResultCallback? = null
    private var outcome: TransactionOutcome? = null
    /**
     * Memoized by currency() and cleared by reset and resetState so a new session re-reads it from
     * the SDK.
     */
    private var currency: TransactionCurrency? = null

    /**
     * Unlike getDeviceId, this reads the id without first updating the SDK context.
     */
    fun getDeviceIdentifier(): String {
        return SoftPOS.deviceId
    }

    /**
     * Multiplier between major and minor currency units, for example minorUnit2 = 2 gives 10^2 =
     * 100.0 and minorUnit2 = 0 gives 1.0.
     */
    fun getMinorUnitFactor(): Double {
        val unit = DataManager.minorUnit2
        return 10.0.pow(unit.toDouble())
    }

    /**
     * Clears the cached currency and payment methods synchronously, then resets the SDK on a
     * background coroutine, which answers callback.
     */
    fun reset(context: Context, callback: ResultCallback, raisonPhaseChange: String?, isRetry: Boolean = false) {
        currency = null
        paymentMethods = null
        // An empty reason is treated as no reason, which matters for whether the span starts
        // automatically.
        val raisonPhaseChange = raisonPhaseChange.takeIf { it != "" }
        // Raised before the coroutine starts, so callers see resetting as true immediately; it is
        // only lowered through setResetting.
        resetting = true
        // The span starts on its own only for a plain reset, meaning no phase-change reason and
        // not a retry; logout passes null and no retry, so its reset span auto-starts.
        val span = SpanWrapper.create(TracingFunction.RESET, TracingEvent.API, autoStart = raisonPhaseChange == null && !isRetry, raisonPhaseChange)
        SoftPOS.updateContext(context)
        GlobalScope.launch {
            resetSdk(context, span, callback)
        }
    }

    /** Forgets what was read from the SDK (currency, payment methods, a pending outcome), without resetting the SDK. */
    fun resetState() {
        currency = null
        paymentMethods = null
        pendingCallback = null
        outcome = null
    }

    /** True from a reset's start until the SDK has answered it. */
    var resetting = false
        private set

    /**
     * Public way to lower or raise the flag that reset raises, since the property setter is
     * private.
     */
    fun setResetting(value: Boolean) {
        resetting = value
    }

    /**
     * Any exception from the SDK while reading the flag is reported as not ready.
     */
    fun isSecureStorageReady(): Boolean {
        return try {
            SoftPOS.isSecureStorageReady
        } catch (_: Exception) {
            false
        }
    }

    fun isStorageReady(): Boolean {
        return try {
            SoftPOS.isStorageReady
        } catch (_: Exception) {
            false
        }
    }

    /**
     * A null string is passed to the SDK as a null byte array; the text is encoded as UTF-8.
     */
    fun storeSecurely(string: String?, key: String) {
        SoftPOS.storeSecurely(string?.toByteArray(), key)
    }

    /**
     * Decodes the stored bytes as UTF-8, matching storeSecurely, and returns null when nothing is
     * stored under the key.
     */
    fun loadSecurely(key: String): String? {
        return SoftPOS.loadSecurely(key)?.let(::String)
    }

    /**
     * Reads the raw configs JSON resource, picks the entry named by resourceName and hands its
     * contents to the SDK as a flat map, returning after the first type that matches.
     */
    fun loadConfig(context: Context) {
        for (type in listOf("Qa", "Dmz", "Prod")) {
            var resourceName = "bestconnectProd"
            // Only "Prod" of the listed types is contained in the fixed name, so the first two
            // iterations fall through and the third loads the config.
            if ("bestconnectProd".contains(type)) {
                if ("" != "") {
                    resourceName = if ("".contains("Qa") || "".contains("Dmz") || "".contains("Prod")) {
                        ""
                    } else {
                        "" + type
                    }
                }
                // The resource is read in full and the stream closed by use before parsing.
                val inputStream = context.resources.openRawResource(R.raw.configs)
                val text = inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(text).toMap()
                @Suppress("UNCHECKED_CAST")
                val config = json[resourceName]!! as LinkedHashMap<String, Any>
                val items = HashMap<String, Any>()
                // Put before the resource entries are copied, so a resource key of the same name
                // overrides this default.
                items.put("IS_PLAY_INTEGRITY_ENABLED", true)
                for (key in config.keys) {
                    val value = config[key]!!
                    key == "CERTIFICATE_SIGNATURE"
                    key == "BACKEND_URL"
                    items.put(key, value)
                }
                // The whole map is given to the SDK at once after all keys are copied.
                SoftPOS.setConfig(items)
                return
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Uses the application-wide context rather than an activity, and the span does not auto-start
     * but is registered under traceId for later correlation.
     */
    fun updateConfig(callback: ResultCallback, traceId: String?) {
        val span = SpanWrapper.create(TracingFunction.GET_CONFIG, TracingEvent.UI, autoStart = false, registerName = traceId)
        val context = AppContextHolder.instance.context
        SoftPOS.updateContext(context)
        GlobalScope.launch {
            UpdateConfigCoroutine(span, callback)()
        }
    }

    fun updateContext(context: Context) {
        SoftPOS.updateContext(context)
    }

    /**
     * Initialization runs on the Default dispatcher; only the merchant's id is passed on, and a
     * missing event label becomes an empty string.
     */
    fun initSDK(activity: FragmentActivity, user: User, merchant: Merchant, callback: ResultCallback, eventLabel: String?, traceLabel: String?) {
        val span = SpanWrapper.create(TracingFunction.INIT, TracingEvent.API)
        val merchantCode = merchant.id
        SoftPOS.updateContext(activity)
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                initSdkCoroutine(activity, user, merchantCode, eventLabel ?: "", span, callback)
            }
        }
    }

    /**
     * Delegates to onResumeWithRetry with its default retry count of 0.
     */
    fun bindIfNeeded(activity: FragmentActivity, callback: ResultCallback, eventLabel: String?, ignoreSdkStateCheck: Boolean = true) {
        onResumeWithRetry(activity, callback, eventLabel = eventLabel, ignoreSdkStateCheck = ignoreSdkStateCheck)
    }

    /**
     * Registers the state observer and a localized information source synchronously before the
     * background BindTask runs, so state changes during binding are already reported.
     */
    fun bind(activity: FragmentActivity, callback: ResultCallback, eventLabel: String?) {
        val span = SpanWrapper.create(TracingFunction.BIND, TracingEvent.API, registerName = eventLabel)
        SoftPOS.updateContext(activity)
        SoftPOS.registerStateObserver(stateObserver)
        SoftPOS.setInformationDataSource(LocalizedInformationSource(activity))
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                BindTask(this@SoftPOSHelper, activity, span, callback).run()
            }
        }
    }

    /**
     * Binds directly with no span, no retry and no background coroutine, forwarding the SDK result
     * straight to callback.
     */
    fun bindWithoutRetry(context: Context, callback: ResultCallback) {
        SoftPOS.updateContext(context)
        SoftPOS.registerStateObserver(stateObserver)
        bindSdk(context, null, callback::success, callback::failure)
    }

    /**
     * Calls onBound(null) at once when already bound; otherwise binds and lets BindIfNeededFailure
     * handle failures with the given retry budget, three by default.
     */
    fun bindIfNeededPrivate(context: Context, retry: Int = 3, onBound: (Failure?) -> Unit) {
        SoftPOS.updateContext(context)
        if (bound) {
            onBound(null)
        } else {
            bindSdk(context, null, BindIfNeededAdapter(onBound), BindIfNeededFailure(retry, onBound, this, context))
        }
    }

    /**
     * Adapts two lambdas into the SDK's callback type so callers can bind without implementing
     * ResultCallback.
     */
    fun bindSdk(context: Context, eventLabel: String? = null, onSuccess: (Any?) -> Unit, onFailure: (Failure) -> Unit) {
        SoftPOS.bind(context, ResultHandlerCallback(onSuccess, onFailure), eventLabel)
    }

    /**
     * Does nothing unless the do-not-disturb feature flag is on.
     */
    fun setupDnd(context: Context) {
        if (FeatureFlags.dndEnabled) {
            SoftPOS.setupDND(context)
        }
    }

    /**
     * The observer is unregistered before unbinding, so the unbind itself produces no further
     * state reports, and the bound flag is cleared last.
     */
    fun unbind() {
        SoftPOS.unregisterStateObserver(stateObserver)
        SoftPOS.unBind()
        bound = false
    }

    /**
     * Logout is a reset whose callback is wrapped by a LOGOUT span, so the outcome is traced under
     * both spans.
     */
    fun logout(context: Context, callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.LOGOUT, TracingEvent.API)
        reset(context, span.wrapSdkCallback(callback), null)
    }

    fun isBound(): Boolean {
        return bound
    }

    fun setBound(bound: Boolean) {
        this.bound = bound
    }

    /**
     * False both when the SDK is in another state and when reading the state throws.
     */
    fun isReadyToCharge(): Boolean {
        return try {
            SoftPOS.currentState == StateMachine.State.ReadyToCharge
        } catch (_: Exception) {
            false
        }
    }

    fun isKernelEnabled(kernel: KernelName): Boolean {
        return try {
            SoftPOS.enabledKernels.contains(kernel)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Falls back to an empty list, so isKernelEnabled and the kernel metadata written by
     * startReadingCard and refund see no kernels when the SDK throws.
     */
    fun getEnabledKernels(): List<KernelName> {
        return try {
            SoftPOS.enabledKernels
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun isNfcEnabled(): Boolean {
        return try {
            SoftPOS.isNfcEnabled
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Hands a held outcome to the held callback exactly once and clears both first, so a second
     * call finds nothing to deliver.
     */
    fun deliverPendingOutcome(failure: Failure?) {
        val callback = pendingCallback
        pendingCallback = null
        val pendingOutcome = outcome
        outcome = null
        // With no failure and an outcome, the callback succeeds; with no failure and no outcome,
        // it fails with a currency-not-found error; with a failure, that failure is forwarded. If
        // no callback was held, nothing is delivered but both fields are still cleared.
        if (failure == null) {
            if (pendingOutcome != null) {
                callback?.success(pendingOutcome)
                return
            }
            callback?.failure(Failure(Failure.Error.CardProcessingSDKCurrencyNotFound, "No valid currency found"))
        } else {
            callback?.failure(failure)
        }
    }

    /**
     * Returns 99999999 when the SDK throws.
     */
    fun maxAuthorizedAmount(): Long {
        return try {
            SoftPOS.maxAuthorizedAmount()
        } catch (_: Exception) {
            99999999
        }
    }

    fun currentHost(): String {
        return SoftPOS.currentHost()
    }

    fun selectHost(host: String) {
        SoftPOS.selectHost(host)
    }

    fun getMultipleHosts(): List<String>? {
        return SoftPOS.multipleHosts
    }

    /**
     * State.None stands in when the SDK cannot report its state.
     */
    fun getCurrentState(): StateMachine.State {
        return try {
            SoftPOS.currentState
        } catch (_: Exception) {
            StateMachine.State.None
        }
    }

    fun getCurrentStateName(): String {
        return try {
            SoftPOS.currentState.name
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Compares enum ordinals, so it depends on the declaration order of StateMachine.State: every
     * state declared after Configured counts as after it.
     */
    fun isAfterConfigured(): Boolean {
        return try {
            SoftPOS.currentState.ordinal > StateMachine.State.Configured.ordinal
        } catch (_: Exception) {
            false
        }
    }

    fun isProcessingPayment(): Boolean {
        return SoftPOS.isProcessingPayment
    }

    fun getWalletId(): String? {
        return try {
            SoftPOS.walletId
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns an empty string, not null, when the SDK throws.
     */
    fun getTeeCertificateSha(): String? {
        return try {
            SoftPOS.teeCertificateSha
        } catch (_: Exception) {
            ""
        }
    }

    fun getTechnicalId(): String {
        return try {
            SoftPOS.technicalId
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * An exception while reading attestation is reported as NotTrusted with no further detail.
     */
    fun getAttestationState(): PublicAttestationStateWrapper {
        return try {
            SoftPOS.attestationState
        } catch (_: Exception) {
            PublicAttestationStateWrapper(PublicAttestationState.NotTrusted, null)
        }
    }

    fun getPaymentMethods(): List<PaymentMethod> {
        // reuse the cached list when it is not empty
        paymentMethods?.takeIf { it.isNotEmpty() }?.let {
            return it
        }
        // else query the SDK and cache the result
        val list = arrayListOf<PaymentMethod>()
        // An exception partway through leaves the cache unchanged and returns whatever had been
        // collected before it.
        try {
            SoftPOS.availablePaymentMethods?.forEach {
                // Contactless maps to Card and RemotePayment maps to Link; only methods whose
                // mapped value is card-related are kept.
                val paymentMethod = when (it) {
                    com.cysafen.cbp.sps.sdk.common.PaymentMethod.Contactless -> PaymentMethod.Card
                    com.cysafen.cbp.sps.sdk.common.PaymentMethod.RemotePayment -> PaymentMethod.Link
                }
                if (paymentMethod.isCardRelated) {
                    list.add(paymentMethod)
                }
            }
            // Caching an empty list has no lasting effect because the check above treats empty as
            // not cached.
            paymentMethods = list
        } catch (_: Exception) {
        }
        return list
    }

    /**
     * Binds first if needed, with three retries by default, and then lets
     * RequestAttestationNowAction run with the bind result.
     */
    fun requestAttestationNow(context: Context, callback: ResultCallback, token: String?) {
        val result = RequestAttestationNowAction(callback, token)
        bindIfNeededPrivate(context, onBound = result)
    }

    /**
     * Unlike most getters here, a failing SDK read is reported as enabled.
     */
    fun isAutoTimeEnabled(): Boolean {
        return try {
            SoftPOS.isAutoTimeEnabled
        } catch (_: Exception) {
            true
        }
    }

    fun isDevModeEnabled(context: Context): Boolean {
        return try {
            SoftPOS.isDevModeEnabled(context)
        } catch (_: Exception) {
            false
        }
    }

    fun isDNDPermissionGranted(): Boolean {
        return SoftPOS.isDNDPermissionGranted
    }

    /**
     * Returns the cached value if present; otherwise asks the SDK once and caches it, and an SDK
     * exception propagates without caching anything.
     */
    fun currency(): TransactionCurrency {
        currency?.let {
            return it
        }
        val currency = SoftPOS.currency()
        this.currency = currency
        return currency
    }

    /**
     * A null answer from the SDK is treated as not granted.
     */
    fun toggleDNDPermission(isOn: Boolean, completion: (Boolean) -> Unit) {
        SoftPOS.toggleDNDPermission(isOn) { granted -> completion(granted == true) }
    }

    /**
     * Updates the SDK context before reading the id, unlike getDeviceIdentifier.
     */
    fun getDeviceId(context: Context): String {
        SoftPOS.updateContext(context)
        return SoftPOS.deviceId
    }

    /**
     * Exceptions thrown synchronously by the SDK call become an Unknown failure carrying the
     * exception text; asynchronous results go through ForwardingCallback.
     */
    fun getLocalChecks(callback: ResultCallback) {
        try {
            SoftPOS.getLocalChecks(ForwardingCallback(callback))
        } catch (e: Exception) {
            callback.failure(Failure(Failure.Error.Unknown, "Error: $e - ${e.message}"))
        }
    }

    fun registerLocationPermission(activity: Activity, delegate: LocationPermissionDisplayDelegate) {
        SoftPOS.registerForResult(activity, delegate)
    }

    fun getDeviceInfoAndLocation(): DeviceInfoAndLocation {
        return SoftPOS.deviceInfoAndLocation
    }

    /**
     * Sends a fixed version, version code and the environment name to the SDK.
     */
    fun provideAppInfo() {
        SoftPOS.provideAppInfo(mapOf("APP_VERSION" to "1.6.26.7", "APP_VERSION_CODE" to "1030", "APP_FLAVOR" to getEnvironmentName()))
    }

    fun getTraceId(): String? {
        return traceId
    }

    fun setTraceId(value: String?) {
        traceId = value
    }

    fun getMerchantNameAndLocation(): String? {
        return try {
            SoftPOS.merchantNameAndLocation
        } catch (_: Exception) {
            null
        }
    }

    fun playPostPaymentSound() {
        SoftPOS.playPostPaymentSound()
    }

    /**
     * Starts a card read or pre-authorization on a background coroutine; the caller's metadata map
     * is modified in place with kernel information, and SDK failures go through handleSdkFailure
     * with one retry path.
     */
    fun startReadingCard(
        activity: AppCompatActivity,
        localAmount: Long,
        gratuity: Long?,
        externalReference: String?,
        preAuth: Boolean,
        user: User,
        kernel: KernelName? = null,
        preferredCardType: CardType = CardType.Any,
        metadata: HashMap<String, String>,
        cardReaderDisplayDelegate: CardReaderDisplayDelegate,
        callback: ResultCallback,
        eventLabel: String? = null
    ) {
        // Amount is always recorded on the span; the external reference and preferred scheme only
        // when given.
        val extras = mutableListOf<Pair<TracingKey, Any>>()
        extras.add(Pair(TracingKey.TRANSACTION_AMOUNT, localAmount))
        externalReference?.let {
            extras.add(Pair(TracingKey.EXTERNAL_REFERENCE, it))
        }
        kernel?.let {
            extras.add(Pair(TracingKey.PREFERRED_SCHEME, it.name))
        }
        // Pre-authorizations and sales are traced under different functions; the span auto-starts
        // only when no event label was supplied.
        val span = SpanWrapper.create(if (preAuth) TracingFunction.PREAUTHORIZE else TracingFunction.TRANSACTION, TracingEvent.API, autoStart = eventLabel == null, registerName = eventLabel, extraEntries = extras)
        // Both the first attempt and the retry report through this one wrapper so the same span
        // receives the final result.
        val tracingCallback = SpanResultCallback(span, callback)

        // handles an SDK failure while reading, retrying the reading once the failure is resolved
        fun failure(failure: Failure) {
            // If handleSdkFailure resolves the failure (for example after a successful biometric
            // prompt) the read is started again; otherwise the failure is sent to the caller.
            handleSdkFailure(activity, failure, object : ResultCallback {
                override fun success(info: Any?) {
                    GlobalScope.launch {
                        softPOSHelperStartReadingCardFailure1Success1(preAuth, localAmount, cardReaderDisplayDelegate, activity, user, metadata, tracingCallback, kernel, preferredCardType, span)
                    }
                }

                override fun failure(failure: Failure) {
                    GlobalScope.launch {
                        softPOSHelperStartReadingCardFailure1Failure1(tracingCallback, failure)
                    }
                }
            })
        }

        // With kernel selection on, the proposed entry lists every enabled kernel joined by
        // commas, for example two enabled kernels give "A,B", and the applied entry is added only
        // when a kernel was requested.
        if (FeatureFlags.KERNEL_SELECTION_SUPPORTED) {
            metadata[Receipt.MetadataKeys.CardProgrammeProposed.value] = getEnabledKernels().joinToString(",") { it.name }
            kernel?.let {
                metadata[Receipt.MetadataKeys.CardProgrammeApplied.value] = it.name
            }
        }
        // Passed the local failure function so an SDK failure during reading can trigger the
        // recovery above.
        GlobalScope.launch {
            startReadingCardBlock(
                preAuth,
                gratuity,
                metadata,
                externalReference,
                localAmount,
                cardReaderDisplayDelegate,
                activity,
                user,
                kernel,
                preferredCardType,
                span,
                tracingCallback,
                ::failure
            )
        }
    }

    /**
     * Stops the card reader on a background coroutine under its own span.
     */
    fun terminateReader(callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.TERMINATE_READER, TracingEvent.API)
        GlobalScope.launch {
            TerminateReaderCoroutine(span, callback)()
        }
    }

    /**
     * Needs a signed-in user from DataManager; without one it fails immediately with
     * SecurityUserAuthenticationNeeded and opens no span.
     */
    fun prepareReader(activity: FragmentActivity, callback: ResultCallback, traceId: String) {
        SoftPOS.updateContext(activity)
        val user = DataManager.currentUser
        if (user != null) {
            val span = SpanWrapper.create(TracingFunction.PREPARE_READER, TracingEvent.API, autoStart = false, registerName = traceId)
            GlobalScope.launch {
                PrepareReaderWork(user, span, callback, activity).run()
            }
        } else {
            callback.failure(Failure(Failure.Error.SecurityUserAuthenticationNeeded, "No user connected"))
        }
    }

    /**
     * The span is registered under the event label but not auto-started; the retry counter starts
     * at 0 unless given, and a missing label becomes an empty string.
     */
    fun onResumeWithRetry(activity: FragmentActivity, callback: ResultCallback, eventLabel: String?, retry: Int = 0, ignoreSdkStateCheck: Boolean = true) {
        val span = SpanWrapper.create(TracingFunction.ON_RESUME, TracingEvent.UI, autoStart = false, registerName = eventLabel)
        SoftPOS.updateContext(activity)
        GlobalScope.launch {
            onResumeWithRetryCoroutine(span, callback, retry, activity, eventLabel ?: "")
        }
    }

    /**
     * Writes gratuity and external reference into the caller's metadata map before the remote
     * payment is launched in the background.
     */
    fun initRemotePayment(
        activity: FragmentActivity,
        localAmount: Long,
        gratuity: Double?,
        externalReference: String?,
        user: User,
        metadata: HashMap<String, String>,
        callback: ResultCallback
    ) {
        val span = SpanWrapper.create(TracingFunction.REMOTE_TRANSACTION, TracingEvent.API, autoStart = true)
        // The gratuity is stored once as given and once in major units after truncation to a Long,
        // so 150.7 becomes 150 before conversion.
        gratuity?.let {
            metadata[Receipt.MetadataKeys.Gratuity.value] = it.toString()
            metadata[Receipt.MetadataKeys.GratuityFloat.value] = DataManager.toMajorUnits(it.toLong()).toString()
        }
        // An empty external reference is left out of the metadata, not stored as an empty value.
        if (!externalReference.isNullOrEmpty()) {
            metadata[Receipt.MetadataKeys.ExternalReference.value] = externalReference
        }
        GlobalScope.launch {
            remotePaymentLaunch(localAmount, user, metadata, span, callback, activity)
        }
    }

    /**
     * Sends an existing remote payment in the background under an auto-started span.
     */
    fun sendRemotePayment(
        activity: FragmentActivity,
        transactionId: String,
        ippiId: String?,
        externalReference: String?,
        callback: ResultCallback
    ) {
        val span = SpanWrapper.create(TracingFunction.SEND_REMOTE_TRANSACTION, TracingEvent.API, autoStart = true)
        GlobalScope.launch {
            sendRemotePaymentInBackground(transactionId, ippiId, externalReference, span, callback, activity)
        }
    }

    /**
     * Reuses startRemotePayment with the transaction id as the reference.
     */
    fun checkRemoteTransaction(activity: FragmentActivity, transactionId: String, callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.CHECK_REMOTE_TRANSACTION, TracingEvent.API)
        GlobalScope.launch {
            startRemotePayment(transactionId, span, callback, activity)
        }
    }

    /**
     * No span is opened; the SDK result goes straight to the callback through the adapter.
     */
    fun cancelRemotePayment(transactionId: String, callback: ResultCallback) {
        SoftPOS.cancelRemotePayment(transactionId, SoftPOSHelperCancelRemotePayment1(callback))
    }

    /**
     * Refunds only receipts that have a transaction id and are refundable; otherwise the span
     * fails at once with a not-authorized error.
     */
    fun refundRemotePayment(activity: FragmentActivity, receipt: Receipt, user: User, metadata: HashMap<String, String>, callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.REFUND_REMOTE_TRANSACTION, TracingEvent.API)
        if (receipt.transactionId != null && receipt.isRefundable) {
            // Rebuilds a transaction outcome from the receipt, with the amount converted to minor
            // units and the remaining constructor strings left empty.
            val x = TransactionOutcome("", DataManager.toMinorUnits(receipt.amount), "", receipt.currency, "")
            x.authorized = receipt.authorized
            x.userId = receipt.userId
            x.merchantId = receipt.merchantId
            x.transactionId = receipt.transactionId
            x.paymentMode = receipt.paymentMode
            // Links the refund to the original transaction in the receipt metadata.
            metadata[Receipt.MetadataKeys.RefundOf.value] = receipt.transactionId.toString()
            GlobalScope.launch {
                runRefundRemotePayment(x, user, metadata, span, callback, activity)
            }
        } else {
            span.failWithSdkCallback(Failure(Failure.Error.CardProcessingSDKRefundNotAuthorized, "Cannot refund transaction with no id"), callback)
        }
    }

    fun cancelPreAuth(receipt: Receipt, user: User?, callback: ResultCallback) {
        completeOrCancelPreAuth(receipt, null, user, callback)
    }

    fun completePreAuth(receipt: Receipt, finalAmount: Long, user: User?, callback: ResultCallback) {
        completeOrCancelPreAuth(receipt, finalAmount, user, callback)
    }

    // a null final amount cancels the pre-authorization, otherwise it is completed with that amount
    private fun completeOrCancelPreAuth(receipt: Receipt, finalAmount: Long?, user: User?, callback: ResultCallback) {
        // The same builder and checks serve both operations; only the span name, error code,
        // message verb and SDK call differ.
        val isCancel = finalAmount == null
        val span = SpanWrapper.create(if (isCancel) TracingFunction.PREAUTH_CANCEL else TracingFunction.PREAUTH_COMPLETE, TracingEvent.API)
        val error = if (isCancel) Failure.Error.PreAuthorizeCancelError else Failure.Error.PreAuthorizeCompleteError
        val action = if (isCancel) "cancel" else "complete"
        val x = TransactionOutcome("", DataManager.toMinorUnits(receipt.amount), "", receipt.currency, "")
        x.authorized = receipt.authorized
        x.userId = receipt.userId
        x.merchantId = receipt.merchantId
        x.transactionId = receipt.transactionId
        x.paymentMode = receipt.paymentMode
        x.completionMode = receipt.completionMode
        // Checks run in order: transaction id and authorized, then pre-auth mode, then user, and
        // the first unmet one picks the failure message.
        val failure = if (x.transactionId != null && x.authorized) {
            if (!x.isPreAuth()) {
                Failure(error, "Cannot $action no pre auth")
            } else if (user != null) {
                if (isCancel) {
                    SoftPOS.cancelPreAuthorization(x, user.id, PerformCompletePreAuthCallback(span, callback), user.token)
                } else {
                    // finalAmount is non-null here because isCancel is false on this branch.
                    SoftPOS.completePreAuthorization(x, finalAmount!!, user.id, PerformCompletePreAuthCallback(span, callback), user.token)
                }
                // The SDK callback closes the span, so the shared failure path below must be
                // skipped.
                return
            } else {
                Failure(error, "Cannot $action with no user")
            }
        } else {
            Failure(error, "Cannot $action transaction with no id")
        }
        // Reached only when one of the checks above produced a failure.
        span.failWithSdkCallback(failure, callback)
    }

    /**
     * Unlike the refund paths, this sends the cancellation without checking the id or refundable
     * flag first.
     */
    fun cancelTransaction(receipt: Receipt, user: User?, callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.TRANSACTION_CANCELLATION, TracingEvent.API)
        // Amount converted to minor units from the receipt's major-unit amount.
        val x = TransactionOutcome("", DataManager.toMinorUnits(receipt.amount), "", receipt.currency, "")
        // A receipt with no uuid is sent with an empty one.
        x.uuid = receipt.uuid ?: ""
        x.transactionId = receipt.transactionId
        x.authorized = receipt.authorized
        x.userId = receipt.userId
        x.merchantId = receipt.merchantId
        x.transactionId = receipt.transactionId
        x.paymentMode = receipt.paymentMode
        x.completionMode = receipt.completionMode
        GlobalScope.launch {
            cancelTransaction(x, user, span, callback)
        }
    }

    /**
     * Card-present refund: requires a transaction id and a refundable receipt, writes the refund
     * link and kernel metadata into the caller's map, then reads the card in the background.
     */
    fun refund(
        activity: FragmentActivity,
        receipt: Receipt,
        user: User,
        kernel: KernelName? = null,
        preferredCardType: CardType = CardType.Any,
        metadata: HashMap<String, String>,
        cardReaderDisplayDelegate: CardReaderDisplayDelegate,
        callback: ResultCallback,
        eventLabel: String? = null
    ) {
        val extras = arrayListOf<Pair<TracingKey, Any>>()
        kernel?.let {
            extras.add(Pair(TracingKey.PREFERRED_SCHEME, it.name))
        }
        // Always registered under eventLabel, with the preferred scheme recorded only when a
        // kernel was chosen.
        val span = SpanWrapper.create(TracingFunction.REFUND, TracingEvent.API, registerName = eventLabel, extraEntries = extras)
        if (receipt.transactionId != null && receipt.isRefundable) {
            val x = TransactionOutcome("", DataManager.toMinorUnits(receipt.amount), "", receipt.currency, "")
            x.authorized = receipt.authorized
            x.userId = receipt.userId
            x.merchantId = receipt.merchantId
            x.transactionId = receipt.transactionId
            x.paymentMode = receipt.paymentMode
            metadata[Receipt.MetadataKeys.RefundOf.value] = receipt.transactionId.toString()
            if (FeatureFlags.KERNEL_SELECTION_SUPPORTED) {
                metadata[Receipt.MetadataKeys.CardProgrammeProposed.value] = getEnabledKernels().joinToString(",") { it.name }
                kernel?.let {
                    metadata[Receipt.MetadataKeys.CardProgrammeApplied.value] = it.name
                }
            }
            GlobalScope.launch {
                readCardForRefund(x, cardReaderDisplayDelegate, activity, user, metadata, kernel, preferredCardType, span, callback)
            }
        } else {
            span.failWithSdkCallback(Failure(Failure.Error.CardProcessingSDKRefundNotAuthorized, "Cannot refund transaction with no id"), callback)
        }
    }

    /**
     * Records the reason and whether the cancel was manual on the span, asks the SDK to cancel any
     * PIN pad, and then stops the card read in the background.
     */
    fun cancelReading(completion: () -> Unit, reason: String? = null, manual: Boolean? = null) {
        val span = SpanWrapper.create(TracingFunction.CANCEL_TRANSACTION, TracingEvent.API)
        reason?.let {
            span.setStringAttribute("Reason", it)
        }
        manual?.let {
            span.setStringAttribute("IsManual", it.toString())
        }
        // Uses the application context, so it does not depend on the calling activity.
        SoftPOS.tryCancelPinpad(AppContextHolder.instance.context)
        GlobalScope.launch {
            stopReadingCardSuspend(span, completion)
        }
    }

    /**
     * Each call takes over tracing with a fresh token; the delayed task closes tracing after 5 s
     * only if no later call or setTraceId replaced the token. For example, calls at 0 s and 3 s
     * leave the first task doing nothing at 5 s and the second closing tracing at 8 s.
     */
    fun scheduleTracingClose() {
        val traceId = UUID.randomUUID().toString()
        this.traceId = traceId
        scheduleDispatchTask("Tracing", 5_000L) {
            // A changed id means another call superseded this one, so tracing stays open.
            if (getTraceId() == traceId) {
                Logger2.log("Closing tracing")
                setTraceId(null)
                // Exceptions while closing are swallowed so the delayed task cannot fail.
                try {
                    SoftPOS.closeTracing(false, false)
                    TracingManager.getInstance().shutdown()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * The span starts immediately and SpanResultCallback closes it with the SDK's answer.
     */
    fun onSuspend(callback: ResultCallback) {
        val span = SpanWrapper.create(TracingFunction.ON_SUSPEND, TracingEvent.UI, autoStart = true)
        SoftPOS.onSuspend(SpanResultCallback(span, callback))
    }

    /**
     * Routes an SDK failure by error code: authentication prompts the user, ineligible devices may
     * log out, token errors refresh the token, and everything else is passed straight to callback.
     */
    fun handleSdkFailure(activity: FragmentActivity, failure: Failure, callback: ResultCallback) {
        when (failure.error) {
            Failure.Error.SecurityUserAuthenticationNeeded -> {
                val span = SpanWrapper.create(TracingFunction.MANAGE_AUTHENTICATION, TracingEvent.API)
                try {
                    val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
                        setTitle(activity.getString(R.string.global_biometry_title))
                        setSubtitle(activity.getString(R.string.global_biometry_subtitle))
                        // Weak biometrics or the device credential both satisfy the prompt, and no
                        // explicit confirmation tap is required after a passive biometric match.
                        setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                        setConfirmationRequired(false)
                    }.build()
                    // Callbacks from the prompt run on the main thread.
                    val executor = ContextCompat.getMainExecutor(activity)
                    // BiometricAuthCallback receives the prompt result and is responsible for
                    // answering callback and closing the span.
                    val prompt = BiometricPrompt(activity, executor, BiometricAuthCallback(span, callback, activity))
                    GlobalScope.launch {
                        manageSdkFailureCoroutine(prompt, promptInfo)
                    }
                } catch (e: Exception) {
                    // Any exception while building the prompt fails the span with an
                    // authentication-failed error that carries the exception, its cause and its
                    // message.
                    val msg = "Authentication failed: $e - ${e.cause}: ${e.message}"
                    span.failWithSdkCallback(Failure(Failure.Error.SecurityUserAuthenticationFailed, msg), callback)
                }
            }

            Failure.Error.SecurityDeviceNotEligible -> {
                val user = DataManager.currentUser
                // Logs out only when a user is signed in, no sync is pending and the activity can
                // log out; in that case callback is never answered.
                if (user != null && !DataManager.pendingSync && activity is CommonActivity) {
                    activity.logout(true, true)
                    return
                }

                callback.failure(failure)
            }

            in listOf(Failure.Error.BackendTokenExpired, Failure.Error.BackendWrongToken, Failure.Error.BackendPermission) -> {
                // Expired, wrong or permission-denied tokens trigger a refresh, and
                // TokenRefreshCallback decides what callback receives, keeping the original
                // failure for reference.
                DataManager.refreshToken(TokenRefreshCallback(callback, failure))
            }

            else -> {
                callback.failure(failure)
            }
        }
    }


    /**
     * Starts or checks a remote payment on the Default dispatcher, passing the span id to the SDK
     * so its own tracing joins this span.
     */
    suspend fun startRemotePayment(
        reference: String,
        span: SpanWrapper,
        resultCallback: ResultCallback,
        activity: FragmentActivity
    ) {
        withContext(Dispatchers.Default) {
            SoftPOS.startRemotePayment(
                reference,
                StartPaymentCallback(
                    span,
                    resultCallback,
                    activity,
                    reference
                ),
                span.spanId
            )
        }
    }

    /**
     * Stops the card read on the Default dispatcher and, whatever the outcome, calls
     * notifyOnStopped on the main thread before closing the span.
     */
    suspend fun stopReadingCardSuspend(span: SpanWrapper, notifyOnStopped: () -> Unit) {
        withContext(Dispatchers.Default) {
            SoftPOS.stopReadingCard(object : Callback {
                override fun failure(failure: Failure) {
                    GlobalScope.launch {
                        // Switching to Main lets the completion touch UI; notifyOnStopped runs
                        // before the span is failed so the UI reacts first.
                        withContext(Dispatchers.Main) {
                            notifyOnStopped()
                            span.failWithSdkCallback(failure)
                        }
                    }
                }

                override fun success(info: Any?) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            notifyOnStopped()
                            span.succeedWithSdk(null, null)
                        }
                    }
                }
            }, span.spanId)
        }
    }
}
