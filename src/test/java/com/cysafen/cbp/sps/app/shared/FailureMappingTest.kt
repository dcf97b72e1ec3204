package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureContext
import com.cysafen.cbp.sps.sdk.common.Failure
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import ui.AppContextHolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** How the backend's answers become app failures (ApiRequestSender) and what the screens show for them (FailureParser). */
@RunWith(RobolectricTestRunner::class)
class FailureMappingTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppContextHolder.instance.context = context
        DataManager.currentUser = null
    }

    /** Sends one answer through ApiRequestSender and returns the failure it reports (null on success). */
    private fun failureOf(response: Response<String>): AppFailure? {
        val latch = CountDownLatch(1)
        var failure: AppFailure? = null
        ApiRequestSender<String>({ latch.countDown() }, { failure = it; latch.countDown() }).send(Single.just(response))
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        return failure
    }

    private fun errorBody(json: String) = json.toResponseBody("application/json".toMediaType())

    @Test
    fun httpCodesAndErrorBodiesBecomeAppErrors() {
        assertNull(failureOf(Response.success("ok")))

        // A mapped HTTP code gives its error, unless the body names a known one
        assertEquals(AppError.BackendPermission, failureOf(Response.error(401, errorBody("{}")))?.error)
        assertEquals(AppError.BackendNotFound, failureOf(Response.error(404, errorBody("not json")))?.error)
        assertEquals(
            AppError.InvalidAuthentication,
            failureOf(Response.error(401, errorBody("""{"error":"INVALID_AUTHENTICATION","message":"Bad login"}""")))?.error
        )
        // An unmapped code reads the body; "TOKEN_EXPIRED" is the backend's name of BackendTokenExpired
        val expired = failureOf(Response.error(400, errorBody("""{"error":"TOKEN_EXPIRED","message":"Expired"}""")))
        assertEquals(AppError.BackendTokenExpired, expired?.error)
        assertEquals("Expired", expired?.safeMessage)
        assertEquals(AppError.BackendUnknown, failureOf(Response.error(400, errorBody("""{"error":"SOMETHING_ELSE"}""")))?.error)
        assertEquals(AppError.BackendResponseError, failureOf(Response.error(400, errorBody("<html>")))?.error)
    }

    @Test
    fun messagesThatMayLeakDetailsAreReplaced() {
        assertEquals("Bad login", AppFailure(AppError.InvalidAuthentication, "Bad login").safeMessage)
        val leaky = AppFailure(AppError.BackendUnknown, "null pointer at <init>")
        assertEquals("Please contact support", leaky.safeMessage)
        assertEquals("null pointer at <init>", leaky.rawMessage)
        assertEquals("No user found", AppFailure(AppError.DatabaseNoUser).safeMessage)
    }

    @Test
    fun parsedFailuresCarryContextCodeTitleAndText() {
        val network = FailureParser.fromAppFailure(AppFailure(AppError.UnavailableNetwork), FailureContext.Login)
        assertEquals("LOG-A001", network.errorCode)
        assertEquals(context.getString(R.string.error_network_title), network.title)
        assertEquals(context.getString(R.string.error_network), network.body)
        assertTrue(network.finalMessage.endsWith(network.codeLabel))

        // The database text has a payment variant
        val database = FailureParser.fromAppFailure(AppFailure(AppError.DatabaseNoReceipt), FailureContext.Payment)
        assertEquals(context.getString(R.string.error_database_payment), database.detailText)
        assertEquals(context.getString(R.string.error_database), FailureParser.fromAppFailure(AppFailure(AppError.DatabaseNoReceipt)).detailText)

        // An unexpected failure gets a short id to quote to support
        val unknown = FailureParser.fromAppFailure(AppFailure(AppError.Unknown), FailureContext.Settings)
        assertTrue(unknown.finalMessage, Regex("\\n\\([0-9A-F]{8}\\)\\n").containsMatchIn(unknown.finalMessage))

        // SDK failures: a compromised device ends payments
        val compromised = FailureParser.fromFailure(Failure(Failure.Error.SecurityCompromised), FailureContext.Payment)
        assertTrue(compromised.isPaymentFatal)
        assertTrue(compromised.errorCode.startsWith("PAY-S"))
        assertFalse(FailureParser.fromFailure(Failure(Failure.Error.SecurityCompromised), FailureContext.Login).isPaymentFatal)
    }
}
