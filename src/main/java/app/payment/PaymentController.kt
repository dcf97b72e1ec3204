package app.payment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.cysafen.cbp.sps.sdk.card.CBManager
import com.cysafen.cbp.sps.sdk.model.CompletionMode
import com.cysafen.cbp.sps.sdk.nfc.NFCManager
import com.cysafen.cbp.sps.sdk.ui.PinpadDelegate
import com.cysafen.cbp.sps.sdk.ui.PinpadOverlay
import com.zalrotix.transaction.TransactionType
import com.zalrotix.softpos.TlvLookup
import com.zalrotix.softpos.payment.model.EMVTags
import com.zalrotix.utils.tlv.TlvParser
import core.CardConfig
import core.CardProcessor
import core.CardReadOutcome
import core.CardScheme
import core.PaymentRequest
import java.math.BigDecimal
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
 * ReadyToCharge) and runs the card commands: a card read (NFC reader mode, the contactless kernel
 * through sdk/card/CBManager), its online authorization under the attestation token, the PIN that
 * the authorization may ask for (the pinpad hands it in as [PinpadDelegate]), and the closes.
 */
object PaymentController : PinpadDelegate {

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
        currency(callback) ?: return
        StateMachine.setState(StateMachine.State.ReadyToCharge, brand)
        callback.success(null)
    }

    /** The merchant's currency, or null when it has none ([callback] is told). */
    private fun currency(callback: Callback): TransactionCurrency? = try {
        CurrencyProvider.shared.currency()
    } catch (e: IllegalStateException) {
        callback.failure(Failure(Failure.Error.CardProcessingSDKCurrencyNotFound, "No valid currency found"))
        null
    }

    /** Closes the reader, ending the card read under way as [stopReading] does: back to AttestationRequired. */
    fun terminateReader(callback: Callback, debugTag: String?) {
        endReading()
        processing = false
        StateMachine.setState(StateMachine.State.AttestationRequired, debugTag)
        callback.success(null)
    }

    /** Stops the card read under way: its caller gets ReaderStopped. */
    fun stopReading(callback: Callback, debugTag: String?) {
        endReading()
        callback.success(null)
    }

    /** Ends the card read under way, if any: the kernel stops, and [callback] (the read's own by default) gets [failure] (ReaderStopped by default). */
    private fun endReading(failure: Failure = Failure(Failure.Error.ReaderStopped, "Card reading stopped"), callback: Callback? = null) {
        val running = reading ?: return
        if (running.reader) processor().cancel()
        notifyFailure(this, null, callback ?: running.callback, failure)
    }

    /**
     * A sale, or a pre-authorization when [forceOnlineIfTokenWithScaDisabled] is set (as the SDK's two
     * start steps pass it). [timeout] carries the caller's user id, as the start steps pass it.
     */
    fun authorize(
        callback: Callback, amount: Long, cardReaderDelegate: CardReaderDisplayDelegate, activity: Activity,
        timeout: Int?, forceOnlineIfTokenWithScaDisabled: Boolean, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType, walletId: String?
    ) = start(
        callback, amount, cardReaderDelegate, activity, timeout, TransactionMode.Authorization, advice,
        Reading(callback, preferredKernelName, forceAuthorizationType, if (forceOnlineIfTokenWithScaDisabled) CompletionMode.PreAuth.value else null, null)
    )

    /** Refunds [transactionOutcome] in full to the card that paid it. */
    fun refund(
        callback: Callback, transactionOutcome: TransactionOutcome, cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity, timeout: Int?, merchantTransactionId: String?, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType
    ) = start(
        callback, transactionOutcome.amount, cardReaderDelegate, activity, timeout, TransactionMode.Refund, advice,
        Reading(callback, preferredKernelName, forceAuthorizationType, null, transactionOutcome)
    )

    /** What a card read was asked for: the caller, the kernel and card product, a pre-authorization, the refunded payment. */
    class Reading(
        val callback: Callback, val kernel: KernelName?, val cardType: CardType, val completionMode: String?,
        val refunded: TransactionOutcome?
    ) {
        /** The reader is on (the card is being read), in reader mode for [activity]. */
        var reader = false
        var activity: Activity? = null

        /** The card's data as the kernel gave it (BER-TLV in hex) and its PAN. */
        var cardData: String? = null
        var pan: String? = null

        /** The transaction sent for authorization: a PIN answer sends it again. */
        var transaction: WalletTransaction? = null
    }

    @Volatile
    var reading: Reading? = null

    /** The card read: the contactless kernel bridge. */
    fun processor(): CardProcessor = CBManager

    private val main = Handler(Looper.getMainLooper())
    private val nfc = NFCManager()

    /** How long a card read waits for a card. */
    private const val READ_TIMEOUT_MS = 60_000L

    private var timeout: Runnable? = null

    private fun start(
        callback: Callback, amount: Long, delegate: CardReaderDisplayDelegate, activity: Activity, userId: Int?,
        mode: TransactionMode, advice: HashMap<String, String>, read: Reading
    ) {
        if (reading != null) return callback.failure(Failure(Failure.Error.ReaderBusy, "A card is being read"))
        val currency = currency(callback) ?: return
        reading = read
        setProcessing(true)
        cardReaderDisplayDelegate = delegate
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, null)
        val next = TransactionCallback2(read.callback, amount, currency, delegate, activity, userId, mode, advice, span)
        val token = attestation
        if (token != null) next.success(token) else AttestationService.shared.requestAttestation(span.spanContext(), object : Callback {
            override fun success(info: Any?) = next.success(info)

            override fun failure(failure: Failure) = notifyFailure(this@PaymentController, span, callback, failure)
        })
    }

    /**
     * The card-reading start: reader mode on, the kernel of the chosen scheme reads the card for the
     * amount, and the card's data goes on to the online authorization ([sendOutcome]).
     */
    fun transaction(
        callback: Callback, paymentStart: Long, transactionCurrency: TransactionCurrency,
        cardReaderDisplayDelegate: CardReaderDisplayDelegate, activity: Activity, cardReaderPosition: Int?,
        transactionMode: TransactionMode, dataToAuthenticate: ByteArray?, postPayloadJson: HashMap<String, String>,
        parentSpan: String
    ) {
        val read = reading ?: return // stopped meanwhile: its caller has had the answer
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, parentSpan)
        val outcome = TransactionOutcome(
            java.util.UUID.randomUUID().toString(), paymentStart, transactionCurrency.numerical, transactionCurrency.code,
            transactionCurrency.display
        ).apply {
            userId = cardReaderPosition
            metadata = postPayloadJson
            completionMode = read.completionMode
            refundOf = read.refunded?.transactionId
        }
        val type = when {
            transactionMode == TransactionMode.Refund -> TransactionType.REFUND
            read.completionMode != null -> TransactionType.PRE_AUTH
            else -> TransactionType.PURCHASE
        }
        val request = PaymentRequest(BigDecimal.valueOf(paymentStart, transactionCurrency.minorUnit), transactionCurrency.zalrotixCurrency(), type)
        val sent = TransactionCallback(activity, outcome, SignedPublicKey(), span, callback, outcome, parentSpan, transactionMode, postPayloadJson)
        val data = dataToAuthenticate ?: ByteArray(0)
        main.post {
            if (reading !== read) return@post
            readerOn(activity, read)
            resetTimer(callback)
            processor().readCard(
                activity, CardConfig(CardScheme.of(read.kernel), read.cardType), data, data, null, request,
                object : Callback {
                    override fun success(info: Any?) {
                        val failure = cardRead((info as Pair<*, *>).first as CardReadOutcome, outcome, read)
                        if (failure != null) sent.failure(failure) else sent.success(read.cardData)
                    }

                    override fun failure(failure: Failure) = sent.failure(failure)
                },
                parentSpan, null
            )
        }
    }

    /** Reader mode on for [activity]: the card under the phone reaches the kernel's NFC bridge through [NfcSession]. */
    fun readerOn(activity: Activity, read: Reading) {
        read.reader = true
        read.activity = activity
        NfcReaderController.getInstance().setContext(activity)
        nfc.startNfc(NfcSession.getInstance(), activity)
    }

    private fun readerOff(read: Reading?) {
        if (read?.reader != true) return
        read.reader = false
        NfcSession.getInstance().removeCard()
        nfc.stopNfc(read.activity)
    }

    /**
     * The kernel's outcome of a read: the card's data for the authorization (the clear data that the
     * outcome holds, BER-TLV in hex), its application and scheme in [outcome]. A refund is read from the card
     * that paid: another card is refused. Returns the failure that ends the payment, or null.
     */
    fun cardRead(read: CardReadOutcome, outcome: TransactionOutcome, reading: Reading): Failure? {
        val tags = TlvLookup.findAll(read.tags.orEmpty(), listOf(EMVTags.CLEAR_DATA_EMV_TAG)).flatMap { TlvParser.decode(it.value, 0) }
        if (tags.isEmpty()) return Failure(Failure.Error.OutcomeStatusEndApplication, "No card data in the kernel's outcome")
        fun value(tag: String) = tags.firstOrNull { Hex.toHex(it.tag.bytes) == tag }?.valueHex
        val pan = value("5A")?.trimEnd('F')
        val aid = value("4F") ?: value("84")
        outcome.aid = aid
        outcome.cardScheme = (if (read.scheme == CardScheme.DEFAULT) schemeOf(aid) else read.scheme).name
        val refunded = reading.refunded?.panMask
        if (refunded != null && (pan == null || pan.take(6) != refunded.take(6) || pan.takeLast(4) != refunded.takeLast(4))) {
            return Failure(Failure.Error.CardProcessingSDKRefundNotAuthorized, "Not the card of the refunded payment")
        }
        reading.pan = pan
        reading.cardData = tags.joinToString("") { Hex.toHex(it.tag.bytes) + Hex.toHex(it.length.bytes) + Hex.toHex(it.value) }
        return null
    }

    /** The scheme of an application by its registered provider (the AID's first five bytes). */
    private fun schemeOf(aid: String?): CardScheme = when (aid?.take(10)) {
        "A000000003" -> CardScheme.VISA
        "A000000004" -> CardScheme.MASTERCARD
        "A000000025" -> CardScheme.AMEX
        "A000000042" -> CardScheme.CB
        "A000000152" -> CardScheme.DISCOVER
        else -> CardScheme.DEFAULT
    }

    /** Starts the read's timeout for [callback] (ReaderTimeout when no card is read in time); null stops it. */
    fun resetTimer(callback: Callback?) = setPendingAction(callback?.let { CallbackLambda(it) }?.let { Runnable { it() } })

    /** The read timed out: the kernel stops, and [callback] gets ReaderTimeout. */
    fun notifyCallback(callback: Callback) = endReading(Failure(Failure.Error.ReaderTimeout, "No card read in time"), callback)

    /** Ends the payment under way with [failure]: reader off, no timer, no pinpad. */
    fun notifyFailure(controller: PaymentController, span: SpanWrapper?, callback: Callback, failure: Failure) {
        controller.reset()
        if (span != null) span.fail(callback, failure) else callback.failure(failure)
    }

    /**
     * The card's data goes online: signed with the device's key ([ConfirmPaymentCoroutine]), then
     * [finishTransaction] authorizes it. [message] is the card's data.
     */
    fun sendOutcome(
        controller: PaymentController, activity: Activity, outcome: TransactionOutcome, certificate: SignedPublicKey,
        span: SpanWrapper?, callback: Callback, secondOutcome: TransactionOutcome, label: String?, mode: TransactionMode,
        message: String?, params: HashMap<String, String>?
    ) {
        readerOff(controller.reading)
        val data = message ?: return notifyFailure(controller, span, callback, Failure(Failure.Error.OutcomeStatusEndApplication, "No card data"))
        val trace = span ?: SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, label)
        val hash = Hex.toHex(java.security.MessageDigest.getInstance("SHA-256").digest(data.toByteArray()))
        CoroutineScope(Dispatchers.Default).launch {
            ConfirmPaymentCoroutine(
                controller, Providers.publicKeyOf(activity), hash, outcome, activity, secondOutcome, mode, certificate, trace,
                params ?: HashMap(), callback
            ).run(this)
        }
    }

    /** The signed card read, authorized online under the attestation token; the answer to [TransactionResponseCallback]. */
    fun finishTransaction(
        controller: PaymentController, activity: Activity, terminalOutcome: TransactionOutcome, outcome: TransactionOutcome,
        signature: String, mode: TransactionMode, transmissionKey: SignedPublicKey, scope: String,
        authParams: HashMap<String, String>, callback: Callback
    ) {
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, scope)
        val token = attestation
        val transaction = controller.reading?.let { walletTransaction(it, outcome, token, signature) }
            ?: return notifyFailure(controller, span, callback, Failure(Failure.Error.KnoxAttestation, "No attestation token or card data"))
        controller.reading?.transaction = transaction
        authorizeOnline(
            transaction, token?.token.orEmpty(), span,
            TransactionResponseCallback(outcome, span, callback, activity, outcome.userId, mode, terminalOutcome, callback)
        )
    }

    /** The authorization's body for a card read: the wallet, the attestation, the card's data. */
    fun walletTransaction(read: Reading, outcome: TransactionOutcome, token: Token?, signature: String?): WalletTransaction? {
        if (token?.token == null || read.cardData == null) return null
        return WalletTransaction(
            walletId(), token.attestationId, outcome.id, outcome.amount, outcome.currencyNumericalCode, read.cardData,
            outcome.completionMode, null, outcome.refundOf, signature
        )
    }

    fun setBusy(busy: Boolean) = setProcessing(busy)

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /** What runs when the read's time is up ([resetTimer]); null: nothing. */
    fun setPendingAction(action: Runnable?) {
        timeout?.let { main.removeCallbacks(it) }
        timeout = action?.also { main.postDelayed(it, READ_TIMEOUT_MS) }
    }

    fun isReaderActive(): Boolean = reading?.reader == true

    fun isPinpadDisplayed(): Boolean = displayingPinpad

    fun cardReaderDisplayDelegate(): CardReaderDisplayDelegate? = cardReaderDisplayDelegate

    val delegate: CardReaderDisplayDelegate?
        get() = cardReaderDisplayDelegate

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
        return closeCall(
            token, outcome.userId, transactionId, amount, location.lat.toString(), location.lon.toString(),
            location.time.toString(), location.provider.name, null, span, api
        )
    }

    /** The close's call under [token], where and when the device is now, with the caller's [metadata]. */
    fun closeCall(
        token: Token, userId: Int?, transactionId: Int, amount: Long, latitude: String, longitude: String, time: String,
        provider: String, metadata: List<KeyValuePair>?, span: SpanWrapper, api: WalletTransactions.TransactionCloseApi
    ): Observable<Response<PaymentResponse>> {
        val walletId = walletId()
        val localDate = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ROOT).format(java.util.Date())
        val request = WalletTransactions.TransactionRequest(
            walletId, token.attestationId, userId, transactionId, amount, localDate, latitude, longitude, time, provider, metadata
        )
        return api.closeTransaction("", span.spanContext(), token.token, walletId, token.attestationId, request)
    }

    /** The wallet's id as the SDK stored it at registration. */
    fun walletId(): String? = SecureStorage(StorageEntry.Wallet.Id()).apply { restoreCredentials() }.stringValue()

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

    /** The pinpad's answer: the stored retry confirmed with the PIN, or cancelled without one (null). */
    @Volatile
    private var pinEntry: ((String?) -> Unit)? = null

    private var pinpad: PinpadOverlay? = null

    /**
     * Answers a declined attempt that the customer can answer (the PIN): the pinpad shows, and the PIN
     * it hands in ([pinpadDidFinish]) confirms the stored retry (sdk/transaction/authorize/pin/confirmation);
     * its answer goes through [TransactionResponseCallback] again. A cancelled pinpad cancels the saga.
     */
    fun retry(
        callback: Callback, amount: Long, currency: TransactionCurrency, cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity, userId: Int?, mode: TransactionMode, previousOutcome: TransactionOutcome,
        metadata: HashMap<String, String>, traceId: String, declineReason: TransactionDeclineReason
    ) {
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, traceId)
        val retry = pendingRetries.lastOrNull()
        val read = reading
        val transaction = read?.transaction
        val pan = read?.pan
        val token = attestation
        if (retry?.paymentId == null || transaction == null || pan == null || token == null) {
            return handleFailure(span, callback, Failure(Failure.Error.CardProcessingSDKUnknown, "No payment waiting for the PIN"))
        }
        val answer = TransactionResponseCallback(previousOutcome, span, callback, activity, userId, mode, previousOutcome, callback)
        pinEntry = { pin ->
            cardReaderDelegate.willHidePinpad()
            hidePinpad()
            if (pin == null) {
                WalletRequest<Any?>({ _, _ -> handleFailure(span, callback, Failure(Failure.Error.ReaderStopped, "PIN entry cancelled")) }) {
                    handleFailure(span, callback, it)
                }.execute(pinCancelRequest(retry, transaction, previousOutcome.userId, token, span))
            } else {
                WalletRequest(PaymentResponseHandler(span, PaymentClient(answer))) { span.fail(answer, it) }
                    .execute(pinConfirmRequest(retry, pinTransaction(transaction, pin, pan), token, span))
            }
        }
        showPinpad(activity)
    }

    /** [transaction] again with the PIN as an ISO 9564 format-0 block for [pan] under the wallet's PIN key. */
    fun pinTransaction(transaction: WalletTransaction, pin: String, pan: String): WalletTransaction {
        val key = KeyStoreUnwrapTask(Alias.Stored.PinKey()).also { it.load() }.value() as ByteArray
        return WalletTransaction(
            transaction.walletId, transaction.attestationId, transaction.transactionId, transaction.amount,
            transaction.currencyCode, transaction.emvData, transaction.completionMode, pinBlock(pin, pan, key),
            transaction.refundOf, transaction.signature
        )
    }

    /** ISO 9564 format 0: the PIN field (0, length, digits, F padding) xor the PAN field, 3DES-encrypted, in hex. */
    fun pinBlock(pin: String, pan: String, key: ByteArray): String {
        val pinField = Hex.fromHex(("0" + pin.length.toString(16) + pin).padEnd(16, 'F'))
        val panField = Hex.fromHex("0000" + pan.dropLast(1).takeLast(12).padStart(12, '0'))
        val clear = ByteArray(8) { (pinField[it].toInt() xor panField[it].toInt()).toByte() }
        val cipher = Cipher.getInstance("DESede/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "DESede")) }
        return Hex.toHex(cipher.doFinal(clear))
    }

    fun pinConfirmRequest(
        retry: RetryRequest, transaction: WalletTransaction, token: Token, span: SpanWrapper,
        api: PinConfirmApi = ApiServiceFactory.buildService(PinConfirmApi::class.java)
    ): Observable<Response<PaymentResponse>> = api.confirmPin("", span.spanContext(), retry.paymentId!!, token.token.orEmpty(), transaction)

    fun pinCancelRequest(
        retry: RetryRequest, transaction: WalletTransaction, userId: Int?, token: Token, span: SpanWrapper,
        api: PinCancelApi = ApiServiceFactory.buildService(PinCancelApi::class.java)
    ): Observable<Response<Any>> = api.cancelPin(
        "", span.spanContext(), retry.paymentId!!, token.token.orEmpty(),
        AttestationRecord(token.attestationId, userId, transaction.walletId ?: "", retry.receiptId)
    )

    /** Shows the pinpad over [activity]; the PIN comes back through [pinpadDidFinish]. */
    private fun showPinpad(activity: Activity) {
        displayingPinpad = true
        main.post {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@post
            pinpad = PinpadOverlay(activity).also {
                content.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    private fun hidePinpad() {
        displayingPinpad = false
        main.post {
            pinpad?.let { (it.parent as? ViewGroup)?.removeView(it) }
            pinpad = null
        }
    }

    /** The PIN the customer typed on the pinpad. */
    override fun pinpadDidFinish(pin: String) {
        pinEntry?.also { pinEntry = null }?.invoke(pin)
    }

    /** Ends the payment under way: no read, no timer, no pinpad, no phase, no retry pending. */
    fun reset() {
        resetTimer(null)
        pinEntry = null
        if (displayingPinpad) hidePinpad()
        readerOff(reading)
        reading = null
        processing = false
        phase = null
        pendingRetries.clear()
    }

    /** Hands the completed outcome to the caller. */
    fun finish(outcome: TransactionOutcome, traceId: String, callback: Callback) {
        processing = false
        callback.success(outcome)
    }

    fun handleFailure(span: SpanWrapper, callback: Callback, failure: Failure) = notifyFailure(this, span, callback, failure)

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

    /** Cancels the PIN entry under way (the saga of the stored retry is cancelled). */
    fun tryCancelPinpad(context: Context) {
        pinEntry?.also { pinEntry = null }?.invoke(null)
    }

    fun playPostPaymentSound() {
        val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        tone.startTone(ToneGenerator.TONE_PROP_ACK, 200)
        main.postDelayed({ tone.release() }, 200)
    }

    /** Obfuscated entries: key sum 3 refreshes the reader state on resume; key sum 11 plays the post-payment sound. */
    fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        3 -> CurrencyProvider.shared.reload()
        11 -> playPostPaymentSound()
        else -> throw IllegalArgumentException("PaymentController.dispatch: unknown selector ${key1 + key2}")
    }

    // called by the outcome continuations

    private fun sagaKey(transactionId: Int) = "saga.$transactionId"

    /**
     * Keeps the saga state of a transaction whose close ([TraceReporter]) didn't reach the backend, under
     * its transaction id, where the backend's later push for it finds it ([onTransactionAckRequired]).
     */
    fun saveTransaction(controller: PaymentController, transactionId: Int, sagaState: SagaState, callback: Callback) {
        PreferenceItemStore.instance.put(sagaState.toJson2(), controller.sagaKey(transactionId))
        callback.success(sagaState)
    }

    /**
     * The backend asks for the acknowledgement of a transaction (TRANSACTION_ACK_REQUIRED: its saga and
     * transaction id). It goes to sdk/transaction/acknowledge through [RequestTracer], naming the
     * transaction, the one the SDK holds (its saved saga state, null when none) and whether it holds it;
     * once the backend has it, the saved state goes. The push is done when the backend has answered.
     */
    fun onTransactionAckRequired(notification: com.cysafen.cbp.sps.sdk.notification.Notification) {
        val state = com.google.gson.Gson().fromJson(
            notification.data.rnsMsg, com.cysafen.cbp.sps.sdk.notification.TransactionAckRequiredNotification.TransactionState::class.java
        )
        val transactionId = state.transactionId.toInt()
        val saved = SagaState.fromJson(PreferenceItemStore.instance.get(sagaKey(transactionId)) as? String)
        RequestTracer(object : Callback {
            override fun success(info: Any?) {
                PreferenceItemStore.instance.remove2(sagaKey(transactionId))
                notification.complete()
            }

            override fun failure(failure: Failure) = notification.complete()
        }, state.sagaId).sendRequest(transactionId, saved?.id, state.sagaId, saved != null)
    }
}
