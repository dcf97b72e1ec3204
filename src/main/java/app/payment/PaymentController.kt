package app.payment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import core.CurrencyProvider
import core.SdkLogger
import core.TerminalSettings
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import io.reactivex.Observable
import retrofit2.Response

/**
 * The card-payment engine behind EntryPoints: readies the reader (AttestationRequired ->
 * ReadyToCharge) and runs the card commands. The card path itself (kernel through
 * sdk/card/CBManager) is joined with the kernel part; until then its commands answer
 * CardProcessingSDKNotReady.
 */
object PaymentController {

    val instance: PaymentController
        get() = this

    @Volatile
    private var processing = false

    @Volatile
    private var displayingPinpad = false

    fun isProcessingPayment(): Boolean = processing

    fun isDisplayingPinpad(): Boolean = displayingPinpad

    /** Readies the reader with the merchant's configuration: its currency and kernels. */
    fun prepareReader(callback: Callback, brand: String?) {
        val config = TerminalSettings.shared.configuration()
        if (config == null) {
            callback.failure(Failure(Failure.Error.CardProcessingSDKNotReady, "No merchant configuration"))
            return
        }
        CurrencyProvider.shared.reload()
        try {
            CurrencyProvider.shared.currency()
        } catch (e: IllegalStateException) {
            callback.failure(Failure(Failure.Error.CardProcessingSDKCurrencyNotFound, "No valid currency found"))
            return
        }
        StateMachine.setState(StateMachine.State.ReadyToCharge, brand)
        callback.success(null)
    }

    /** Closes the reader: back to AttestationRequired. */
    fun terminateReader(callback: Callback, debugTag: String?) {
        processing = false
        StateMachine.setState(StateMachine.State.AttestationRequired, debugTag)
        callback.success(null)
    }

    fun stopReading(callback: Callback, debugTag: String?) {
        processing = false
        callback.success(null)
    }

    fun authorize(
        callback: Callback, amount: Long, cardReaderDelegate: CardReaderDisplayDelegate, activity: Activity,
        timeout: Int?, forceOnlineIfTokenWithScaDisabled: Boolean, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType, walletId: String?
    ) = notReady(callback)

    fun refund(
        callback: Callback, transactionOutcome: TransactionOutcome, cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity, timeout: Int?, merchantTransactionId: String?, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType
    ) = notReady(callback)

    fun cancelPreAuth(callback: Callback, transactionOutcome: TransactionOutcome, preAuthNumber: Int?, transactionId: String?) =
        close(callback, transactionOutcome, 0L, transactionId)

    fun cancelTransaction(callback: Callback, transactionOutcome: TransactionOutcome, amount: Int?, transactionId: String?) =
        close(callback, transactionOutcome, 0L, transactionId)

    fun completePreAuth(
        callback: Callback, transactionOutcome: TransactionOutcome, transactionAmount: Long, preAuthNumber: Int?,
        merchantTransactionId: String?
    ) = close(callback, transactionOutcome, transactionAmount, merchantTransactionId)

    /** The token of the last remote attestation: card payments and closes run under it. */
    @Volatile
    var attestation: Token? = null

    /**
     * Closes an authorized transaction where the device is (sdk/transaction/close): with an amount it
     * completes a pre-authorization, without one (0) it cancels; the caller gets the outcome with the
     * receipt's new status.
     */
    private fun close(callback: Callback, outcome: TransactionOutcome, amount: Long, traceId: String?) =
        core.LocationPermissions.shared.withLocationPermission(core.ContextProvider.instance().context(), object : Callback {
            override fun success(info: Any?) {
                val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, traceId)
                val request = closeRequest(info as com.cysafen.cbp.sps.sdk.common.LocationData, outcome, amount, span)
                    ?: return span.fail(callback, Failure(Failure.Error.KnoxAttestation, "No attestation token or transaction id"))
                WalletRequest<PaymentResponse?>({ response, _ ->
                    outcome.status = response?.getPaymentReceipt()?.status
                    span.succeed(callback, outcome)
                }, { span.fail(callback, it) }).execute(request)
            }

            override fun failure(failure: Failure) = callback.failure(failure)
        })

    fun closeRequest(
        location: com.cysafen.cbp.sps.sdk.common.LocationData, outcome: TransactionOutcome, amount: Long, span: SpanWrapper,
        api: WalletTransactions.TransactionCloseApi = ApiServiceFactory.buildService(WalletTransactions.TransactionCloseApi::class.java)
    ): Observable<Response<PaymentResponse>>? {
        val token = attestation ?: return null
        val transactionId = outcome.transactionId ?: return null
        val walletId = SecureStorage(StorageEntry.Wallet.Id()).apply { restoreCredentials() }.stringValue()
        val localDate = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ROOT).format(java.util.Date())
        val request = WalletTransactions.TransactionRequest(
            walletId, token.attestationId, outcome.userId, transactionId, amount, localDate,
            location.lat.toString(), location.lon.toString(), location.time.toString(), location.provider.name, null
        )
        return api.closeTransaction("", span.spanContext(), token.token, walletId, token.attestationId, request)
    }

    /** The phase of the card payment under way. */
    enum class PaymentPhase { FIRST, SECOND, RETRY, PROCESSING, COMPLETED }

    /** The card payment under way (the continuations name it as the controller they act on). */
    val current: PaymentController
        get() = this

    @Volatile
    var phase: PaymentPhase? = null

    var cardReaderDisplayDelegate: CardReaderDisplayDelegate? = null

    /** The status of the payment under way, as the authorization answered it. */
    class StatusListener {
        var paymentId: String? = null
        var reason: String? = null
    }

    var statusListener: StatusListener? = null

    /** A declined attempt that a retry continues: the backend's saga (paymentId) waits for the PIN. */
    class RetryRequest(
        val receiptId: Int?, val outcomeId: String, val paymentId: String?,
        val code: TransactionDeclineReason.TransactionDeclineReasonCode, val aid: String, val cardScheme: String,
        val loyaltyId: String?
    ) {
        companion object {
            /** The first PIN request opens the retry; the later PIN answers continue the stored one. */
            fun shouldRetry(code: TransactionDeclineReason.TransactionDeclineReasonCode) =
                code == TransactionDeclineReason.TransactionDeclineReasonCode.PinRequired
        }
    }

    private val pendingRetries = ArrayList<RetryRequest>()

    fun retryRequests(request: RetryRequest) {
        pendingRetries.add(request)
    }

    fun transition(phase: PaymentPhase) {
        this.phase = phase
    }

    fun transition(controller: PaymentController, phase: PaymentPhase) = controller.transition(phase)

    /** Reads the card again for a declined attempt that the customer can answer (the PIN). */
    fun retry(
        callback: Callback, amount: Long, currency: TransactionCurrency, cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity, userId: Int?, mode: TransactionMode, previousOutcome: TransactionOutcome,
        metadata: HashMap<String, String>, traceId: String, declineReason: TransactionDeclineReason
    ) = notReady(callback)

    /** Ends the payment under way: no phase, no retry pending. */
    fun reset() {
        processing = false
        phase = null
        pendingRetries.clear()
    }

    /** Hands the completed outcome to the caller. */
    fun finish(outcome: TransactionOutcome, traceId: String, callback: Callback) {
        processing = false
        callback.success(outcome)
    }

    fun handleFailure(span: SpanWrapper, callback: Callback, failure: Failure) {
        reset()
        span.fail(callback, failure)
    }

    fun handleFailure(controller: PaymentController, span: SpanWrapper, callback: Callback, failure: Failure) =
        controller.handleFailure(span, callback, failure)

    /**
     * The online authorization of a card read: the transaction goes to sdk/transaction/authorize under
     * the attestation token, and the answer to [callback] (a [TransactionResponseCallback]).
     */
    fun authorizeOnline(transaction: WalletTransaction, attestationToken: String, span: SpanWrapper, callback: Callback) =
        WalletRequest(PaymentResponseHandler(span, PaymentClient(callback))) { span.fail(callback, it) }
            .execute(authorizationRequest(transaction, attestationToken, span))

    fun authorizationRequest(
        transaction: WalletTransaction, attestationToken: String, span: SpanWrapper,
        api: AuthorizationApi = ApiServiceFactory.buildService(AuthorizationApi::class.java)
    ): Observable<Response<PaymentResponse>> = api.authorize("", span.spanContext(), attestationToken, transaction)

    private fun notReady(callback: Callback) =
        callback.failure(Failure(Failure.Error.CardProcessingSDKNotReady, "The card path is not joined to the kernel yet"))

    /** The backend asks for the acknowledgement of a transaction: handled with the card path. */
    fun onTransactionAckRequired(notification: com.cysafen.cbp.sps.sdk.notification.Notification) {
        SdkLogger.log("transaction acknowledgement requested", notification.data)
        notification.complete()
    }

    fun tryCancelPinpad(context: Context) {
        displayingPinpad = false
    }

    fun playPostPaymentSound() {
        ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200)
    }

    /** Obfuscated entries: key sum 3 refreshes the reader state on resume; key sum 11 plays the post-payment sound. */
    fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        3 -> CurrencyProvider.shared.reload()
        11 -> playPostPaymentSound()
        else -> throw IllegalArgumentException("PaymentController.dispatch: unknown selector ${key1 + key2}")
    }
}
