package app.payment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.cysafen.cbp.sps.backend.BackendServer
import com.cysafen.cbp.sps.backend.PushChannel
import com.cysafen.cbp.sps.backend.SdkCrypto
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason.TransactionDeclineReasonCode
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.CompletionMode
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.nfc.SoftPOSNFCListener
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.ui.PinpadOverlay
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.neovisionaries.i18n.CurrencyCode
import com.zalrotix.administrative.Kernel
import com.zalrotix.softpos.TestCardIsoDep
import com.zalrotix.softpos.payment.api.SoftposAPI
import com.zalrotix.softpos.payment.api.TransactionAPI
import com.zalrotix.softpos.payment.api.interfaces.TransactionEventListener
import com.zalrotix.softpos.payment.card.TestCard
import com.zalrotix.softpos.payment.model.beep.BeepStatus
import com.zalrotix.softpos.payment.model.transaction.TransactionParameters
import com.zalrotix.softpos.payment.model.transaction.TransactionResult
import com.zalrotix.transaction.TransactionType
import com.zalrotix.utils.tlv.TlvItem
import core.CardReadOutcome
import core.CardScheme
import core.TerminalSettings
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The card jobs as far as they run here. The kernel reads the test card through the SDK's NFC bridge
// (SoftPOSNFCListener -> NfcSession -> IsoDep), started as CBManager starts it (CBManager itself stops in its
// initializer on its emptied text table); PaymentController turns the kernel's outcome into the authorization,
// which goes to the backend stand-in over a client that carries the user's token (the SDK's own client stops in
// WalletRequest and ReceiptInterceptor on their emptied strings), and TransactionResponseCallback answers the caller.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestCardIsoDep::class])
class CardPaymentTest {

    private val http = OkHttpClient()
    private lateinit var base: String
    private lateinit var userToken: String
    private lateinit var token: Token
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val messages = ArrayList<String>()
    private val delegate = object : CardReaderDisplayDelegate {
        override fun cardReaderMessage(message: String) {
            messages.add(message)
        }
    }

    private fun json(path: String, body: Map<String, Any?>): JsonObject = http.newCall(
        Request.Builder().url(base + path).header("X-Auth-Token", userToken)
            .post(BackendServer.gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    private fun <T> api(type: Class<T>): T = retrofit2.Retrofit.Builder().baseUrl(base)
        .client(http.newBuilder().addInterceptor { it.proceed(it.request().newBuilder().header("X-Auth-Token", userToken).build()) }.build())
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build().create(type)

    /** A wallet for the device, registered (its id and PIN key kept as the SDK keeps them), tied to merchant 101, attested. */
    @Before
    fun onboard() {
        val app = RuntimeEnvironment.getApplication()
        core.ContextProvider.instance().setContext(app)
        NfcReaderController.getInstance().setContext(app)
        base = BackendServer.start()
        userToken = BackendServer.store().let { it.openSession(it.userByEmail("anna.martin@bakery.test")!!) }.token
        val wbKey = http.newCall(Request.Builder().url(base + "wb").header("X-Auth-Token", userToken).post(
            BackendServer.gson.toJson(mapOf("applicationIdentifier" to "dev-card", "cipheredWbGenerationKey" to SdkCrypto.hex(SdkCrypto.randomBytes(16))))
                .toRequestBody("application/json".toMediaType())
        ).build()).execute().use { it.body!!.bytes() }
        val walletId = json("sdk/wallet/signup", mapOf("deviceId" to "dev-card")).get("usrId").asString
        val code = PushChannel.sent.last { it["operationType"] == "MPA_CREATION_READY" }.getValue("rnsMsg")
        val session = SdkCrypto.randomBytes(32)
        val registration = json("sdk/wallet/registration", mapOf("code" to code, "session" to SdkCrypto.base64(SdkCrypto.seal(wbKey, session))))
        val pinKey = registration.getAsJsonObject("registrationResponse").getAsJsonObject("macKey").get("pin3DesKey").asString
        KeyStoreUnwrapTask(Alias.Stored.PinKey(), SdkCrypto.open(session, SdkCrypto.bytesOf(pinKey)!!), SpiPtr.Algorithms.DEFAULT).save()
        SecureStorage(StorageEntry.Wallet.Id(), walletId).save()
        json("sdk/wallet/set-wallet-cvm-confirmation", mapOf("walletId" to walletId))
        json("sdk/merchant/associate", mapOf("merchantId" to 101, "walletId" to walletId))
        val attestation = json("sdk/attestation/init", mapOf("walletId" to walletId)).getAsJsonObject("attestation")
        val id = attestation.get("id").asString
        token = Token(json("sdk/attestation/validate", mapOf("attestationId" to id, "signedSeed" to attestation.get("seed").asString)).get("token").asString, id)
        PaymentController.attestation = token
        PaymentController.cardReaderDisplayDelegate = delegate
    }

    @After
    fun stop() {
        PaymentController.reset()
        NfcReaderController.getInstance().release()
        PaymentController.attestation = null
        PaymentController.cardReaderDisplayDelegate = null
        BackendServer.stop()
    }

    private class Caller : Callback {
        var outcome: TransactionOutcome? = null
        var failure: Failure? = null
        override fun success(info: Any?) { outcome = info as TransactionOutcome }
        override fun failure(failure: Failure) { this.failure = failure }
    }

    /** The kernel's outcome of [card] read for [amount] (minor units), the card reached through the SDK's NFC bridge. */
    private fun read(card: TestCard, amount: Long, type: TransactionType, reading: PaymentController.Reading? = null): CardReadOutcome {
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry(this)
        }
        val finished = CountDownLatch(1)
        var result: TransactionResult? = null
        val kernelHost = object : TransactionEventListener {
            override fun onBeep(beepStatus: BeepStatus?, frequency: Int, duration: Int, pause: Int, repetitions: Int) {}
            override fun onDekRequest(data: ByteArray?) {}
            override fun onDisplayLed(ledStates: BooleanArray?, mode: Int, enabled: Boolean, duration: Int, extra: Int) {}
            override fun onDisplayLogo(show: Boolean) {}
            override fun onDisplayPin() {}
            override fun onDisplayText(text: String?) {}
            override fun onNotifyKernelId(kernel: Kernel?) {}
            override fun onOnlineRequest(request: ByteArray?) = byteArrayOf(0x8A.toByte(), 2, '0'.code.toByte(), '0'.code.toByte())
            override fun onTransactionFinish(transactionResult: TransactionResult?) {
                result = transactionResult
                finished.countDown()
            }
            override fun onUpdateTagsBeforeKernelActivation(aid: ByteArray?, kernel: Kernel?, tags: MutableList<TlvItem>) = tags
        }
        SoftposAPI.initialize(RuntimeEnvironment.getApplication())
        reading?.let { PaymentController.readerOn(activity, it) }
        TestCard.tap(card)
        // The tag that reader mode hands on (NfcReaderController.onTagDiscovered logs it first, on an emptied string)
        NfcSession.getInstance().onTagDiscovered(Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L))
        TransactionAPI.startTransaction(
            TransactionParameters(1, BigDecimal.valueOf(amount, 2), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, type, CurrencyCode.EUR, "1", "00"),
            SoftPOSNFCListener, kernelHost, owner
        )
        assertTrue("card read", finished.await(20, TimeUnit.SECONDS))
        return CardReadOutcome(CardScheme.DEFAULT, result!!.tlvItems, false)
    }

    private class Payment(val reading: PaymentController.Reading, val outcome: TransactionOutcome, val caller: Caller) {
        lateinit var span: SpanWrapper
        lateinit var response: PaymentResponse
        lateinit var answer: TransactionResponseCallback
    }

    /** The read card as PaymentController takes it from the kernel: its data, application and scheme; null when refused. */
    private fun payment(read: CardReadOutcome, amount: Long, completion: String? = null, refunded: TransactionOutcome? = null): Pair<Payment, Failure?> {
        val caller = Caller()
        val reading = PaymentController.Reading(caller, null, CardType.Any, completion, refunded)
        val outcome = TransactionOutcome("out-$amount-${System.nanoTime()}", amount, "978", "EUR", "Euro").apply {
            completionMode = completion
            refundOf = refunded?.transactionId
        }
        return Payment(reading, outcome, caller) to PaymentController.cardRead(read, outcome, reading)
    }

    /** Its authorization (sdk/transaction/authorize), answered through TransactionResponseCallback. */
    private fun authorize(payment: Payment): Payment {
        PaymentController.reading = payment.reading
        val transaction = PaymentController.walletTransaction(payment.reading, payment.outcome, token, null)!!
        payment.reading.transaction = transaction
        payment.span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, "trace-card")
        payment.answer = TransactionResponseCallback(payment.outcome, payment.span, payment.caller, activity, 1, TransactionMode.Authorization, payment.outcome, payment.caller)
        val response = PaymentController.authorizationRequest(transaction, token.token!!, payment.span, api(AuthorizationApi::class.java)).blockingFirst()
        payment.response = response.body()!!
        payment.answer.success(payment.response)
        return payment
    }

    private fun pay(card: TestCard, amount: Long) = authorize(payment(read(card, amount, TransactionType.PURCHASE), amount).first)

    @Test
    fun saleReadFromTheCardIsAuthorizedOnlineWithTheCardsData() {
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val reader = PaymentController.Reading(Caller(), null, CardType.Any, null, null)
        read(TestCard(TestCard.Scheme.VISA, "2812"), 1250, TransactionType.PURCHASE, reader)
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode)
        assertTrue(reader.reader)

        val sale = pay(TestCard(TestCard.Scheme.VISA, "2812"), 1250).outcome
        assertTrue(sale.authorized)
        assertEquals("APPROVED", sale.result)
        assertEquals("476173******0010", sale.panMask)
        assertEquals("A0000000031010", sale.aid)
        assertEquals("VISA", sale.cardScheme)
        assertEquals(1250L, sale.amount)
        assertFalse(PaymentController.isProcessingPayment())
    }

    @Test
    fun preAuthorisationIsReadAsSuchAndAuthorizedForLaterCompletion() {
        val read = read(TestCard(TestCard.Scheme.MASTERCARD, "2906"), 3000, TransactionType.PRE_AUTH)
        val preAuth = authorize(payment(read, 3000, CompletionMode.PreAuth.value).first).caller.outcome!!
        assertTrue(preAuth.authorized)
        assertEquals("MASTERCARD", preAuth.cardScheme)
        assertEquals(CompletionMode.PreAuth.value, preAuth.completionMode)
        assertTrue(preAuth.isPreAuth())
    }

    @Test
    fun refundTakesOnlyTheCardThatPaidAndNoMoreThanIsLeft() {
        val visa = TestCard(TestCard.Scheme.VISA, "2812")
        val sale = pay(visa, 2000).caller.outcome!!

        val (_, otherCard) = payment(read(TestCard(TestCard.Scheme.AMEX, "2712"), 2000, TransactionType.REFUND), 2000, refunded = sale)
        assertEquals(Failure.Error.CardProcessingSDKRefundNotAuthorized, otherCard?.error)

        val (refund, sameCard) = payment(read(visa, 2000, TransactionType.REFUND), 2000, refunded = sale)
        assertNull(sameCard)
        val refunded = authorize(refund).caller.outcome!!
        assertTrue(refunded.authorized)
        assertEquals("REFUND", refunded.type)
        assertEquals(sale.transactionId, refunded.refundOf)

        val again = authorize(payment(read(visa, 2000, TransactionType.REFUND), 2000, refunded = sale).first).caller.outcome!!
        assertFalse(again.authorized)
        assertEquals(TransactionDeclineReasonCode.AmountUnauthorized, again.reason?.code)
    }

    @Test
    fun aPinRequiredByTheAuthorizationIsAskedOnThePinpadAndConfirmedOnTheStoredRetry() {
        val payment = pay(TestCard(TestCard.Scheme.VISA, "2812"), 8000)
        assertNull(payment.caller.outcome)
        assertNull(payment.caller.failure)
        assertTrue(PaymentController.isDisplayingPinpad())
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is PinpadOverlay })
        assertEquals(listOf("PIN_REQUIRED"), messages)

        val retry = PaymentController.RetryRequest(
            null, payment.outcome.id, payment.response.getPaymentId(), TransactionDeclineReasonCode.PinRequired,
            payment.outcome.aid!!, payment.outcome.cardScheme!!, null
        )
        fun confirm(pin: String) = payment.answer.success(
            PaymentController.pinConfirmRequest(
                retry, PaymentController.pinTransaction(payment.reading.transaction!!, pin, payment.reading.pan!!), token,
                payment.span, api(PinConfirmApi::class.java)
            ).blockingFirst().body()
        )
        confirm("12") // too short for a PIN: wrong, asked again
        assertNull(payment.caller.outcome)
        assertEquals(listOf("PIN_REQUIRED", "PIN_WRONG"), messages)
        assertTrue(PaymentController.isDisplayingPinpad())
        confirm("1234")
        assertTrue(payment.caller.outcome!!.authorized)
        assertFalse(PaymentController.isDisplayingPinpad())
    }

    /** Waits (5 s at most) for [done]: the SDK's commands run on its dispatcher. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(5)
    }

    private fun readyToCharge() {
        TerminalSettings.shared.update(PosConfig("EUR", false, true, null, listOf("VISA")), "Bakery, Paris", 50000L)
        core.CurrencyProvider.shared.reload()
        StateMachine.setState(StateMachine.State.ReadyToCharge)
    }

    @Test
    fun aReadStartedFromTheSdkEndsWhenStoppedAndRefusesAnotherMeanwhile() {
        readyToCharge()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val running = Caller()
        SoftPOS.startReadingCard(1200, delegate, activity, 1, "session", HashMap(), running)
        // The command runs on the SDK's dispatcher; the reader's start waits on the main thread, which isn't idled yet
        waitUntil { PaymentController.isProcessingPayment() }
        assertTrue(PaymentController.isProcessingPayment())
        val second = Caller()
        PaymentController.authorize(second, 500, delegate, activity, 1, false, HashMap(), null, null, CardType.Any, null)
        assertEquals(Failure.Error.ReaderBusy, second.failure?.error)

        var stopped = false
        SoftPOS.stopReadingCard(object : Callback {
            override fun success(info: Any?) { stopped = true }
            override fun failure(failure: Failure) {}
        })
        waitUntil { PaymentController.reading == null }
        // The stopped read's start finds it ended and leaves the reader and the kernel alone; the answers arrive
        waitUntil {
            shadowOf(Looper.getMainLooper()).idle()
            stopped && running.failure != null
        }
        assertTrue(stopped)
        assertEquals(Failure.Error.ReaderStopped, running.failure?.error)
        assertFalse(PaymentController.isProcessingPayment())
        assertNull(running.outcome)
    }

    @Test
    fun terminatingTheReaderEndsTheReadUnderWay() {
        readyToCharge()
        val running = Caller()
        PaymentController.authorize(running, 500, delegate, activity, 1, false, HashMap(), null, null, CardType.Any, null)
        assertTrue(PaymentController.isProcessingPayment())
        var terminated = false
        SoftPOS.terminateReader(object : Callback {
            override fun success(info: Any?) { terminated = true }
            override fun failure(failure: Failure) {}
        })
        waitUntil { terminated }
        assertEquals(Failure.Error.ReaderStopped, running.failure?.error)
        assertNull(PaymentController.reading)
        assertFalse(PaymentController.isProcessingPayment())
        assertEquals(StateMachine.State.AttestationRequired, StateMachine.currentState)
    }
}
