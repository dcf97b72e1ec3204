package com.cysafen.cbp.sps.app.shared

import android.content.Context
import android.os.Looper
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ReceiptDateRequest
import com.cysafen.cbp.sps.backend.AppEndpoints
import com.cysafen.cbp.sps.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import ui.AppContextHolder
import ui.ResultCallback3

/** The app's sign-in, session renewal and receipts, through DataManager and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        BackendServer.start()
        AppContextHolder.instance.context = context
        // The SDK is bound before signing in (the device id comes from it). SoftPOS.bind is called directly:
        // SoftPOSHelper's bind paths first run SoftPOS.updateContext, which fails while its hidden strings are empty.
        com.cysafen.cbp.sps.sdk.stateMachine.StateMachine.setState(com.cysafen.cbp.sps.sdk.stateMachine.StateMachine.State.None)
        var bound = false
        com.cysafen.cbp.sps.sdk.SoftPOS.bind(context, object : com.cysafen.cbp.sps.sdk.common.Callback {
            override fun success(info: Any?) { bound = true }
            override fun failure(failure: com.cysafen.cbp.sps.sdk.common.Failure) { throw AssertionError(failure.toString()) }
        })
        waitFor { bound }
        SoftPOSHelper.setBound(true)
        DataManager.init(context)
        DataManager.currentUser = null
        DataManager.currentMerchant = null
    }

    @After
    fun stop() {
        DataManager.database.close()
        BackendServer.stop()
    }

    /** Runs the main looper until [done] holds (the app's answers come back on it). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Database work, off the main thread as Room wants it. */
    private fun <T> db(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    private class Answer<T> : ResultCallback3<T> {
        var value: T? = null
        var failure: AppFailure? = null
        var done = false

        override fun success(result: T?) {
            value = result
            done = true
        }

        override fun failure(failure: AppFailure) {
            this.failure = failure
            done = true
        }
    }

    private fun signIn(email: String, password: String): Answer<Pair<User, List<Merchant>>> {
        val answer = Answer<Pair<User, List<Merchant>>>()
        DataManager.loadUserWithCredentials(email, password, answer)
        waitFor { answer.done }
        return answer
    }

    private fun signInAndStore(): User {
        val answer = signIn("leo.petit@bakery.test", "Croissant22")
        val (user, merchants) = answer.value ?: throw AssertionError("sign-in failed: ${answer.failure}")
        var stored: User? = null
        DataManager.terminateLogin(user, merchants.first()) { stored = it }
        waitFor { stored != null }
        return stored!!
    }

    @Test
    fun signInLoadsTheUserWithMerchantsAndConfigThenKeepsThem() {
        val answer = signIn("leo.petit@bakery.test", "Croissant22")
        val (user, merchants) = answer.value!!
        assertEquals(2, user.id)
        assertTrue(user.token!!.isNotBlank())
        assertEquals(listOf(102), merchants.map { it.id })
        assertEquals(Merchant.MerchantType.Store, merchants.first().merchantType)
        assertEquals("http://127.0.0.1/receipts/", user.receiptUrl)

        var stored: User? = null
        DataManager.terminateLogin(user, merchants.first()) { stored = it }
        waitFor { stored != null }
        assertEquals(user.token, db { DataManager.database.getUserDao().get()!!.token })
        assertEquals(102, db { DataManager.database.getMerchantDao().get()!!.id })
        assertEquals("2", SharedPrefsManager.get(SharedPrefsManager.PrefsKey.LasConnectedUserId))
    }

    @Test
    fun wrongPasswordIsAnAuthenticationFailure() {
        val answer = signIn("leo.petit@bakery.test", "not-the-password")
        assertEquals(AppFailure.AppError.InvalidAuthentication, answer.failure!!.error)
    }

    @Test
    fun aRejectedTokenIsRenewedAndTheRequestRunsAgain() {
        signInAndStore()
        val refreshToken = DataManager.currentUser!!.refreshToken
        DataManager.currentUser!!.token = "0000"

        val answer = Answer<Any?>()
        DataManager.syncUserData(null, false, true, answer)
        waitFor { answer.done }

        assertEquals(null, answer.failure)
        val renewed = DataManager.currentUser!!
        assertNotEquals("0000", renewed.token)
        assertNotEquals(refreshToken, renewed.refreshToken)
        waitFor { db { DataManager.database.getUserDao().get()!!.token } == renewed.token }
    }

    @Test
    fun aValidTokenMarksTheSessionValidAndAnUnknownOneLeavesItUnchecked() {
        signInAndStore()
        DataManager.setValidSession(false)
        val first = Answer<Any>()
        DataManager.validateToken(first)
        waitFor { first.done }
        assertEquals(null, first.failure)
        assertTrue(DataManager.isSessionValid())

        // A token the backend doesn't know is an answer too ("not valid"), not a failure
        DataManager.setValidSession(false)
        DataManager.currentUser!!.token = "0000"
        val second = Answer<Any>()
        DataManager.validateToken(second)
        waitFor { second.done }
        assertEquals(null, second.failure)
        assertFalse(DataManager.isSessionValid())
    }

    @Test
    fun pendingReceiptsAreSentOnceAndFetchedReceiptsAreStored() {
        val user = signInAndStore()
        val record = BackendServer.store().users.getValue(user.id)
        val unsent = AppEndpoints.newTransaction(record, 102, 1250, mapOf("result" to "APPROVED", "status" to "ACCEPTED"))
        val alreadySent = AppEndpoints.newTransaction(record, 102, 900, mapOf("result" to "APPROVED", "status" to "ACCEPTED"))
        fun local(id: Int, amount: Double, saved: Boolean) = Receipt(
            id = id, transactionId = id, userId = user.id, merchantId = 102, amount = amount, currency = "EUR",
            date = "2026-12-01T10:00:00Z", authorized = true, isSaved = saved,
        )
        db { DataManager.database.getReceiptDao().save(local(unsent.get("id").asInt, 12.5, saved = false)) }
        db { DataManager.database.getReceiptDao().save(local(alreadySent.get("id").asInt, 9.0, saved = true)) }

        var sent = false
        DataManager.trySendPendingReceipts(null) { sent = true }
        waitFor { sent && db { DataManager.database.getReceiptDao().getReceiptById(unsent.get("id").asInt)!!.isSaved } }
        assertTrue(unsent.get("saved").asBoolean)
        assertFalse(alreadySent.get("saved").asBoolean)

        val fetched = Answer<Receipt>()
        DataManager.loadReceiptFromServer(alreadySent.get("id").asInt, fetched)
        waitFor { fetched.done }
        assertEquals(9.0, fetched.value!!.amount, 0.0)
        assertTrue(fetched.value!!.isCompleted())
        assertEquals(9.0, db { DataManager.database.getReceiptDao().getReceiptById(alreadySent.get("id").asInt)!!.amount }, 0.0)
    }

    @Test
    fun aCardPaymentBecomesASentReceiptInMajorUnitsWithItsTip() {
        val user = signInAndStore()
        val record = BackendServer.store().users.getValue(user.id)
        val transaction = AppEndpoints.newTransaction(record, 102, 1375, mapOf("result" to "APPROVED", "status" to "ACCEPTED"))
        val outcome = TransactionOutcome("sdk-1", 1375, "978", "EUR", "Euro").apply {
            transactionId = transaction.get("id").asInt
            authorized = true
            result = "APPROVED"
            metadata[Receipt.MetadataKeys.Gratuity.value] = "125"
        }

        val saved = Answer<Receipt>()
        val receipt = DataManager.mapAndSaveReceipt(DataManager.createTransactionInfo(null, outcome), saved)
        waitFor { saved.done }

        assertEquals(13.75, receipt.amount, 0.0)
        assertEquals(1.25, DataManager.toMajorUnits(receipt.tipAmount()!!), 0.0)
        assertEquals(1375L, DataManager.toMinorUnits(receipt.amount))
        assertTrue(db { DataManager.database.getReceiptDao().getReceiptById(receipt.id)!!.isSaved })
        assertTrue(transaction.get("saved").asBoolean)
    }

    @Test
    fun aReceiptIsSentToTheCustomerByEmailOrSmsAndABadAddressIsRefused() {
        val user = signInAndStore()
        val record = BackendServer.store().users.getValue(user.id)
        val transaction = AppEndpoints.newTransaction(record, 102, 990, mapOf("result" to "APPROVED", "status" to "ACCEPTED"))
        val receipt = Receipt(
            id = transaction.get("id").asInt, transactionId = transaction.get("id").asInt, userId = user.id, merchantId = 102,
            amount = 9.9, currency = "EUR", date = "2026-12-01T10:00:00Z", authorized = true, isSaved = true,
        )
        val outbox = BackendServer.store().outbox
        val before = outbox.size

        val byMail = Answer<Any>()
        DataManager.sendReceipt(null, receipt, "client@example.test", "", byMail)
        waitFor { byMail.done }
        assertEquals(null, byMail.failure)
        assertEquals(before + 1, outbox.size)
        assertEquals("client@example.test", outbox.last().get("to").asString)
        assertEquals("EMAIL", outbox.last().get("channel").asString)

        val bySms = Answer<Any>()
        DataManager.sendReceipt(null, receipt, "", "+33 6 12 34 56 78", bySms)
        waitFor { bySms.done }
        assertEquals(null, bySms.failure)
        assertEquals("SMS", outbox.last().get("channel").asString)

        val refused = Answer<Any>()
        DataManager.sendReceipt(null, receipt, "not-an-address", "", refused)
        waitFor { refused.done }
        assertTrue(refused.failure != null)
        assertEquals(before + 2, outbox.size)
    }

    @Test
    fun aCashierSeesOnlyOwnReceiptsWithinTheDatesAndTipsFilter() {
        val user = signInAndStore()
        fun receipt(id: Int, userId: Int, date: String, tip: Long?) = Receipt(
            id = id, userId = userId, merchantId = 102, amount = 5.0, currency = "EUR", date = date, authorized = true, gratuity = tip,
        )
        val receipts = listOf(
            receipt(1, user.id, "2026-12-01T10:00:00Z", 100),
            receipt(2, user.id, "2026-12-03T10:00:00Z", null),
            receipt(3, user.id + 1, "2026-12-01T11:00:00Z", 100),
            receipt(4, user.id, "2026-11-30T10:00:00Z", 100),
        )
        val filter = DataManager.ReceiptRequestFilter(ReceiptDateRequest("2026-12-01T00:00:00Z", "2026-12-31T23:59:59Z"))
        assertEquals(listOf(1, 2), DataManager.filterReceipts(null, filter, receipts).map { it.id })
        filter.onlyTips = true
        assertEquals(listOf(1), DataManager.filterReceipts(null, filter, receipts).map { it.id })
    }
}
