package app.payment

import android.app.Activity
import com.cysafen.cbp.sps.backend.BackendServer
import com.cysafen.cbp.sps.backend.PushChannel
import com.cysafen.cbp.sps.backend.SdkCrypto
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason.TransactionDeclineReasonCode
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The online authorization of a card read and the close of a transaction, against the backend stand-in: their
// requests as PaymentController sends them, the authorization's answer through TransactionResponseCallback to the
// caller, approved or declined by the stand-in's rule. The services run over a client that carries the user's token:
// the SDK's own client stops in ReceiptInterceptor, whose header names are emptied in this commit.
@RunWith(RobolectricTestRunner::class)
class OnlineAuthorizationTest {

    private val http = OkHttpClient()
    private lateinit var base: String
    private lateinit var userToken: String

    private fun post(path: String, body: Map<String, Any?>): okhttp3.Response = http.newCall(
        Request.Builder().url(base + path).header("X-Auth-Token", userToken)
            .post(BackendServer.gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
    ).execute()

    private fun json(path: String, body: Map<String, Any?>): JsonObject =
        post(path, body).use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** A wallet registered for the device, tied to merchant 101, and its attestation: (wallet id, attestation id, token). */
    private fun onboard(): Triple<String, String, String> {
        val wbKey = post("wb", mapOf("applicationIdentifier" to "dev-pay", "cipheredWbGenerationKey" to SdkCrypto.hex(SdkCrypto.randomBytes(16))))
            .use { it.body!!.bytes() }
        val walletId = json("sdk/wallet/signup", mapOf("deviceId" to "dev-pay")).get("usrId").asString
        val code = PushChannel.sent.last { it["operationType"] == "MPA_CREATION_READY" }.getValue("rnsMsg")
        json("sdk/wallet/registration", mapOf("code" to code, "session" to SdkCrypto.base64(SdkCrypto.seal(wbKey, SdkCrypto.randomBytes(32)))))
        json("sdk/wallet/set-wallet-cvm-confirmation", mapOf("walletId" to walletId))
        json("sdk/merchant/associate", mapOf("merchantId" to 101, "walletId" to walletId))
        val attestation = json("sdk/attestation/init", mapOf("walletId" to walletId)).getAsJsonObject("attestation")
        val id = attestation.get("id").asString
        val token = json("sdk/attestation/validate", mapOf("attestationId" to id, "signedSeed" to attestation.get("seed").asString)).get("token").asString
        return Triple(walletId, id, token)
    }

    private class Caller : Callback {
        var outcome: TransactionOutcome? = null
        var failure: Failure? = null
        override fun success(info: Any?) { outcome = info as TransactionOutcome }
        override fun failure(failure: Failure) { this.failure = failure }
    }

    @Before
    fun start() {
        core.ContextProvider.instance().setContext(RuntimeEnvironment.getApplication())
        base = BackendServer.start()
        val session = BackendServer.store().let { it.openSession(it.userByEmail("anna.martin@bakery.test")!!) }
        userToken = session.token
    }

    @After
    fun stop() = BackendServer.stop()

    private fun <T> api(type: Class<T>): T = retrofit2.Retrofit.Builder().baseUrl(base)
        .client(http.newBuilder().addInterceptor { it.proceed(it.request().newBuilder().header("X-Auth-Token", userToken).build()) }.build())
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build().create(type)

    private fun authorize(amount: Long, walletId: String, attestationId: String, token: String): Caller {
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, "trace-pay")
        val transaction = WalletTransaction(walletId, attestationId, "tx-$amount", amount, "978", "5A0849701000000000015F2403301231")
        val response = PaymentController.authorizationRequest(transaction, token, span, api(AuthorizationApi::class.java)).blockingFirst()
        assertTrue(response.isSuccessful)
        val outcome = TransactionOutcome("out-$amount", amount, "978", "EUR", "Euro")
        val caller = Caller()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TransactionResponseCallback(outcome, span, caller, activity, 1, TransactionMode.Authorization, outcome, caller)
            .success(response.body())
        return caller
    }

    @Test
    fun approvalFillsTheOutcomeAndADeclineReachesTheCallerWithItsReason() {
        val (walletId, attestationId, token) = onboard()

        val approved = authorize(1200, walletId, attestationId, token).outcome
        assertNotNull(approved)
        assertTrue(approved!!.authorized)
        assertEquals(walletId, approved.walletId)
        assertEquals(101, approved.merchantId)
        assertEquals("APPROVED", approved.result)
        assertEquals("497010******0001", approved.panMask)
        assertNotNull(approved.sagaId)

        // Above the stand-in's authorization limit (50000): declined, and not retried
        val declined = authorize(60000, walletId, attestationId, token).outcome
        assertFalse(declined!!.authorized)
        assertEquals(TransactionDeclineReasonCode.AmountUnauthorized, declined.reason?.code)
        assertEquals("DECLINED", declined.status)
    }

    @Test
    fun closeWithoutAmountCancelsTheTransactionAndWithOneCompletesIt() {
        val (walletId, attestationId, token) = onboard()
        PaymentController.attestation = Token(token, attestationId)
        val span = SpanWrapper.create(ContextConstants.ROOT, SpanKind.CLIENT, "trace-close")
        val here = com.cysafen.cbp.sps.sdk.common.LocationData(48.85, 2.35, System.currentTimeMillis(), core.LocationProvider.GPS)
        val api = api(WalletTransactions.TransactionCloseApi::class.java)
        fun close(outcome: TransactionOutcome, amount: Long) =
            PaymentController.closeRequest(here, outcome, amount, span, api)!!.blockingFirst().body()!!.getPaymentReceipt()!!

        val cancelled = close(authorize(1200, walletId, attestationId, token).outcome!!, 0)
        assertEquals("CANCELLED", cancelled.status)
        val completed = close(authorize(3000, walletId, attestationId, token).outcome!!, 2500)
        assertEquals("COMPLETED", completed.status)
    }
}
