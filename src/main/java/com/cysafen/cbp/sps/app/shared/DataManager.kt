package com.cysafen.cbp.sps.app.shared

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ReceiptDateRequest
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.request.ConfigSender
import com.cysafen.cbp.sps.app.request.LoginSender
import com.cysafen.cbp.sps.app.request.MerchantSender
import com.cysafen.cbp.sps.app.request.TokenValiditySender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.cysafen.cbp.sps.sdk.common.CardType
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ui.FeatureFlags
import ui.ReceiptEntity
import ui.ResultCallback3

/**
 * The app's data: the signed-in user and merchant, their session and tokens, the receipts kept on
 * the device and their sending to the backend, money units, and the spans of flows under way.
 * Database work runs on [defaultDispatcher]; results reach the callers on [mainDispatcher].
 */
object DataManager {
    private const val DATABASE_NAME = "sps-app-database"
    private const val PENDING_RECEIPTS_WORK = "SEND_PENDING_RECEIPTS"

    var mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    var defaultDispatcher: CoroutineDispatcher = Dispatchers.IO

    lateinit var database: AppDatabase

    var currentUser: User? = null
    var currentMerchant: Merchant? = null

    /** True once the SDK configuration has been applied in this process. */
    var configLoaded = false

    /** True while a request from another app (receiver or activity) is being served. */
    var preAuthPending = false

    /** True while a payment asked by another app waits for its result. */
    var pendingSync = false
    var receiptSent: Boolean? = null
    var receiptTransitionAuto: Boolean? = null
    var testMode = false

    // The payment under way: amount in minor units, its tip choice, reference and metadata
    var tipAmount: Double? = null
    var tipsConfig: TipsConfig? = null
    var pendingTransactionRef: String? = null
    var receiptMetadata: HashMap<String, String>? = null
    var terminalConfig: HashMap<String, String>? = null

    fun resetPendingTransactionRef(reference: String?) {
        pendingTransactionRef = reference
    }

    fun getPendingReference(): String? = pendingTransactionRef

    /** Whether the user may add a tip: the merchant's setting and the user's own choice. */
    fun canUseTips(): Boolean =
        CustomConfigManager.AppCustomizationBooleanConfig.PaymentTipsSupported.isEnabled() && currentUser?.userConfig?.tipsEnabled == true

    /** True when this version of the app differs from the one that last signed in on this device. */
    fun hasAppVersionChanged(): Boolean = SharedPrefsManager.get(SharedPrefsManager.PrefsKey.AppVersion) != BuildConfig.VERSION_NAME

    /** The page of [receipt] on the backend's receipt site, when both are known. */
    fun buildReceiptUrl(receipt: Receipt): String? {
        val base = currentUser?.receiptUrl?.takeIf { it.isNotBlank() } ?: return null
        val uuid = receipt.uuid ?: return null
        return if (base.endsWith("/")) base + uuid else "$base/$uuid"
    }

    /** The amount with the chosen tip, in minor units. */
    val totalTipAmount: Double?
        get() = tipAmount?.let { amount -> amount + (tipsConfig?.calculateTip(amount) ?: 0.0) }

    /** True while a token refresh is under way; callers that need a token wait in [refreshCallbacks]. */
    var connecting = false
    private val refreshCallbacks = mutableListOf<ResultCallback3<User>>()
    private var sessionValid = false

    /**
     * In an SSO-only build the session comes from the calling app and can't be renewed here, so a
     * token error ends it instead of starting a refresh.
     */
    val defaultEnabled: Boolean get() = FeatureFlags.IS_SSO_ONLY

    var rsaCipher: Cipher? = null

    enum class LogoutEvent { LogoutImmediately }

    val logoutChannel = Channel<LogoutEvent>(Channel.UNLIMITED)
    val logoutFlow: Flow<LogoutEvent> = logoutChannel.receiveAsFlow()

    private val spans = HashMap<TracingFunction, SpanWrapper>()

    fun init(context: Context) {
        if (::database.isInitialized && database.isOpen) return
        val appContext = context.applicationContext ?: context
        database = Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(*AppDatabase.MIGRATIONS)
            .build()
        if (!WorkManager.isInitialized()) WorkManager.initialize(appContext, Configuration.Builder().build())
        val work = PeriodicWorkRequestBuilder<DataManagerWorker>(15, TimeUnit.MINUTES)
            .setInitialDelay(15, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(PENDING_RECEIPTS_WORK, ExistingPeriodicWorkPolicy.KEEP, work)
    }

    // ---- threads ----

    fun runDbOperation(action: () -> Unit) {
        GlobalScope.launch(defaultDispatcher) { action() }
    }

    fun runOnMainThread(action: () -> Unit) {
        GlobalScope.launch(mainDispatcher) { action() }
    }

    // ---- users and session ----

    /** Signs in with e-mail and password; the callback gets the user and the merchants of the user. */
    fun loadUserWithCredentials(email: String, password: String, callback: ResultCallback3<Pair<User, List<Merchant>>>) =
        runDbOperation(LoginAction(LoginCallback(callback), email, password))

    /** Signs in with a token of the identity provider (SSO). */
    fun loadUserWithToken(token: String, callback: ResultCallback3<Pair<User, List<Merchant>>>) =
        runDbOperation(LoginSsoAction(SsoLoginCallback(callback), token))

    /** Fetches each merchant of [user], then the app configuration, and answers with both. */
    fun loadUser(user: User, callback: ResultCallback3<Pair<User, List<Merchant>>>) =
        fetchMerchants(user, user.merchantIds, mutableListOf(), callback)

    private fun fetchMerchants(
        user: User,
        ids: List<Int>,
        merchants: MutableList<Merchant>,
        callback: ResultCallback3<Pair<User, List<Merchant>>>,
    ) {
        if (ids.isEmpty()) {
            ConfigSender(ConfigFetchCallback(UserMerchantsCallback(callback, user, merchants), user)).fetchConfig(user)
            return
        }
        MerchantSender(object : ResultCallback3<Merchant> {
            override fun success(result: Merchant?) {
                result?.let { merchants.add(it) }
                fetchMerchants(user, ids.drop(1), merchants, callback)
            }

            override fun failure(failure: AppFailure) {
                GlobalScope.launch { fetchNextMerchantFailure(callback, failure) }
            }
        }).get(user, ids.first())
    }

    /** Stores [user] and [currentMerchant] as the signed-in pair; the callback gets the stored user. */
    fun terminateLogin(user: User, currentMerchant: Merchant?, callback: (User?) -> Unit) =
        runDbOperation(TerminateLoginAction(user, currentMerchant, callback))

    /** Keeps [user] as the only stored user, with its configuration, and remembers it for the next start. */
    fun persistUser(user: User): User {
        database.getUserDao().clean()
        database.getUserDao().save(user)
        SharedPrefsManager.save(user.id.toString(), SharedPrefsManager.PrefsKey.LasConnectedUserId)
        loadUserConfig(user)
        return user
    }

    fun saveMerchant(merchant: Merchant): Merchant {
        database.getMerchantDao().clean()
        database.getMerchantDao().save(merchant)
        return merchant
    }

    /** Reads the configuration of [user] into it (a new one if none is stored); runs on the database thread. */
    fun loadUserConfig(user: User?, callback: (UserConfig) -> Unit = IgnoreUserConfig): User? {
        user?.let { UserConfigLoader(it, callback).invoke() }
        return user
    }

    fun createUserConfig(userId: Int): UserConfig = UserConfig(userId).also { database.getUserConfigDao().save(it) }

    /** Stores the configuration of the current user; the callback runs on the main thread. */
    fun saveUserConfig(callback: () -> Unit) {
        val config = currentUser?.userConfig ?: return
        config.saveData()
        runDbOperation(SaveUserConfigAction(config, callback))
    }

    /** The refreshed [user]'s tokens on the current user (which keeps its configuration), also stored. */
    fun buildUser(user: User): User {
        val merged = currentUser?.takeIf { it.id == user.id }?.apply {
            token = user.token
            refreshToken = user.refreshToken
            password = user.password
        } ?: user
        runDbOperation { database.getUserDao().save(merged) }
        return merged
    }

    /**
     * The stored user and merchant. Without an activity a user with no merchant is an error; with
     * one, the SDK is started first.
     */
    fun loadCurrentUser(activity: FragmentActivity?, callback: ResultCallback3<Pair<User, Merchant>>) = runDbOperation {
        val user = currentUser ?: database.getUserDao().get()?.also { loadUserConfig(it) }
        val merchant = currentMerchant ?: database.getMerchantDao().get()
        CurrentUserCallback(activity, callback).success(if (user != null && merchant != null) user to merchant else null)
    }

    /** Hands [value] to the callback on the main thread; with no value, the stored pair is read first. */
    fun deliverCurrentUser(callback: ResultCallback3<Pair<User, Merchant>>, value: Pair<User, Merchant>?) {
        if (value != null) {
            runOnMainThread { callback.success(value) }
            return
        }
        runDbOperation {
            val user = database.getUserDao().get()?.also { loadUserConfig(it) }
            val merchant = database.getMerchantDao().get()
            runOnMainThread { LoadUserCallback(callback).success(if (user != null && merchant != null) user to merchant else null) }
        }
    }

    /** Starts the SDK for [activity]; [completion] runs once it answered, whatever the answer. */
    fun initializeSoftPos(activity: FragmentActivity, completion: () -> Unit) =
        SoftPOSHelper.bindIfNeeded(activity, object : com.cysafen.cbp.sps.sdk.common.Callback {
            override fun success(info: Any?) = completion()

            override fun failure(failure: com.cysafen.cbp.sps.sdk.common.Failure) = completion()
        }, null)

    fun deliverFailure(callback: ResultCallback3<Pair<User, Merchant>>, failure: AppFailure) =
        runOnMainThread { callback.failure(failure) }

    /** The stored user and merchant, either of which may be missing. */
    fun loadUserAndMerchant(callback: ResultCallback3<Pair<User?, Merchant?>>) = runDbOperation {
        val user = database.getUserDao().get()?.also { loadUserConfig(it) }
        UserAndMerchantDelivery(callback).invoke(user)
    }

    /** The stored user, or DatabaseNoUser. */
    fun fetchUser(callback: ResultCallback3<User>) = runDbOperation {
        val user = currentUser ?: database.getUserDao().get()
        runOnMainThread {
            if (user != null) callback.success(user)
            else callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user found"))
        }
    }

    fun checkIfHaveLocalUser(callback: (Boolean) -> Unit) = runDbOperation {
        val found = database.getUserDao().get() != null
        runOnMainThread { callback(found) }
    }

    /** Replaces the token of the stored user (a session handed over by another app). */
    fun updateToken(token: String, callback: (User?) -> Unit) = runDbOperation {
        val user = database.getUserDao().get()?.also {
            it.token = token
            database.getUserDao().save(it)
            loadUserConfig(it)
        }
        currentUser = user
        runOnMainThread { callback(user) }
    }

    /** Forgets the stored user, merchant and credentials; [executeAfterDeletion] runs on the main thread. */
    fun cleanUser(executeAfterDeletion: () -> Unit) =
        runDbOperation(CleanUserAction { runOnMainThread(executeAfterDeletion) })

    /**
     * Ends the session: sends the receipts still pending when [trySave] is set, forgets the user when
     * [clearSession] is set, then answers.
     */
    fun clearUserData(objectId: Any?, trySave: Boolean, clearSession: Boolean, callback: ResultCallback3<Any?>) {
        val finish = {
            if (clearSession) cleanUser { GlobalScope.launch { logoutReset(callback) } }
            else GlobalScope.launch { logoutReset(callback) }
        }
        if (trySave) trySendPendingReceipts(null) { finish() } else finish()
    }

    fun logoutResetNotify(callback: ResultCallback3<Any?>) = LogoutResetAction(callback).invoke()

    fun isSessionValid() = sessionValid

    fun setValidSession(valid: Boolean) {
        sessionValid = valid
    }

    /** Renews the current user's token (refresh token, else the stored password). */
    fun refreshToken(callback: ResultCallback3<User>) {
        val user = currentUser
        if (user == null) {
            GlobalScope.launch { refreshTokenNoDbUser(callback) }
            return
        }
        LoginSender(RefreshTokenCallback(callback)).refreshUser(user)
    }

    fun addRefreshTokenCallback(callback: ResultCallback3<User>) {
        synchronized(refreshCallbacks) { refreshCallbacks.add(callback) }
    }

    /** Answers every caller that waited for the token refresh, and ends the refresh. */
    fun completeAllRefreshTokenCallbacks(failure: AppFailure?) {
        val waiting = synchronized(refreshCallbacks) { refreshCallbacks.toList().also { refreshCallbacks.clear() } }
        connecting = false
        waiting.forEach { if (failure == null) it.success(currentUser) else it.failure(failure) }
    }

    /** Runs a backend request; a token error first renews the token, then runs it again once. */
    fun retryWith(retry: (ResultCallback3<Any>) -> Unit, callback: ResultCallback3<Any>, retryOnToken: Boolean) =
        retry(TokenRetryCallback(callback, retryOnToken, retry))

    /** Checks the current user's token with the backend; [completion] gets null when it is valid. */
    fun validateSession(activity: CommonActivity?, completion: (AppFailure?) -> Unit) {
        val user = currentUser
        if (user == null) {
            completion(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user connected"))
            return
        }
        retryWith({ TokenValiditySender(SessionCheckCallback(it)).validateToken(user) }, ActivityCallback(activity, completion, true), true)
    }

    /** Checks the current user's token with the backend (renewing it on a token error). */
    fun validateToken(callback: ResultCallback3<Any>) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user connected"))
        retryWith({ TokenValiditySender(SessionCheckCallback(it)).validateToken(user) }, callback, true)
    }

    /**
     * Signs in a user handed over by another app (its id and token) on [merchantId]: fetches the
     * merchant, then stores both as the signed-in pair.
     */
    fun registerUser(userId: Int, token: String?, merchantId: Int?, callback: ResultCallback3<Pair<User?, Merchant?>>) {
        if (token.isNullOrBlank() || merchantId == null) {
            return callback.failure(AppFailure(AppFailure.AppError.IntentParameterMissing, "No user token or merchant provided"))
        }
        val user = User.create(userId, token).apply { merchantIdsString = merchantId.toString() }
        MerchantSender(object : ResultCallback3<Merchant> {
            override fun success(result: Merchant?) {
                if (result == null) return callback.failure(AppFailure(AppFailure.AppError.InvalidMerchant))
                terminateLogin(user, result) { stored -> callback.success(stored to result) }
            }

            override fun failure(failure: AppFailure) = callback.failure(failure)
        }).get(user, merchantId)
    }

    /** Fetches the app configuration for the current user, then answers. */
    fun syncUserData(activity: CommonActivity?, sendPendingReceipts: Boolean, fetchConfig: Boolean, callback: ResultCallback3<Any?>) {
        val user = currentUser
        if (user == null) {
            callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user connected"))
            return
        }
        val done = { if (sendPendingReceipts) trySendPendingReceipts(activity) { callback.success(user) } else callback.success(user) }
        if (!fetchConfig) {
            done()
            return
        }
        retryWith(FetchConfigHandler(user).asAnyRequest(), ConfigFetchCallback(object : ResultCallback3<User> {
            override fun success(result: User?) {
                result?.let { currentUser = it }
                done()
            }

            override fun failure(failure: AppFailure) = callback.failure(failure)
        }, user).asAnyCallback(), true)
    }

    /** Fetches the configuration again in the background. */
    fun retryToFetchConfig() {
        val user = currentUser ?: return
        retryWith(FetchConfigHandler(user).asAnyRequest(), RetryFetchConfigCallback().asAnyCallback(), true)
    }

    fun updatePassword(currentPassword: String, newPassword: String, callback: ResultCallback3<Any>) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser))
        retryWith({ UpdatePasswordRequest(user, currentPassword, newPassword).sendUpdatePassword(it) }, callback, true)
    }

    // A request answered with a User goes through retryWith like the others: the answer is the same object.
    @Suppress("UNCHECKED_CAST")
    private fun ((ResultCallback3<User>) -> Unit).asAnyRequest() = this as (ResultCallback3<Any>) -> Unit

    @Suppress("UNCHECKED_CAST")
    private fun ResultCallback3<User>.asAnyCallback() = this as ResultCallback3<Any>

    /** The password as the backend expects it: RSA-encrypted with the app's public key, in Base64. */
    fun encryptPassword(password: String): String {
        val cipher = rsaCipher ?: Cipher.getInstance("RSA/ECB/PKCS1Padding").also {
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(android.util.Base64.decode(PASSWORD_PUBLIC_KEY, android.util.Base64.DEFAULT)))
            PrepareCipherAction(it, key, this).invoke()
        }
        return android.util.Base64.encodeToString(cipher.doFinal(password.toByteArray()), android.util.Base64.NO_WRAP)
    }

    // ---- receipts ----

    class ReceiptRequestFilter(var date: ReceiptDateRequest? = null, var onlyTips: Boolean = false)

    class ReceiptRequestPagination(var offset: Int = 0, val limit: Int = 20, var total: Int? = null) {
        val currentOffset: Int get() = offset
    }

    class ReceiptExportRequestFilter(val language: String = Locale.getDefault().language, val currency: String? = null)

    class ReceiptExportRequestPagination(val page: Int = 0, val sortOrder: String = "DESC")

    /** A receipt fetched from the backend, stored (replacing the copy of the same id). */
    fun mapAndSaveReceipt(entity: ReceiptEntity): Receipt {
        val metadata = entity.metadata.orEmpty().associate { it.key to (it.value ?: "") }
        val receipt = Receipt(
            id = entity.id,
            transactionId = entity.id,
            userId = entity.userId ?: entity.user?.id ?: 0,
            merchantId = entity.merchantId,
            walletId = entity.walletId,
            merchantContractCode = entity.merchantContractCode,
            merchantCategoryCode = entity.merchantCategoryCode,
            amount = entity.amount,
            currency = entity.currency ?: "",
            paymentMode = entity.paymentMode,
            date = entity.transactionDate ?: "",
            authorized = entity.result == Receipt.RESULT_APPROVED,
            pan = entity.maskedPan,
            authorizationMode = entity.authorizationMode,
            authorizationCode = entity.authorizationCode,
            type = entity.type,
            status = entity.status,
            result = entity.result,
            completionMode = entity.completionMode,
            uuid = entity.uuid,
            isSaved = true,
            applicationLabel = entity.applicationLabel,
            refundOf = entity.refundOf,
            userName = entity.user?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") },
            shopName = entity.entity?.name,
            externalReference = metadata[Receipt.MetadataKeys.ExternalReference.value],
            gratuity = metadata[Receipt.MetadataKeys.Gratuity.value]?.toLongOrNull(),
            operationMetadata = Gson().toJson(metadata),
        )
        database.getReceiptDao().getReceiptById(receipt.id)?.let { stored ->
            receipt.refundedBy = stored.refundedBy
            receipt.cancelledBy = stored.cancelledBy
            receipt.latitude = stored.latitude
            receipt.longitude = stored.longitude
        }
        database.getReceiptDao().save(receipt)
        return receipt
    }

    fun upsertReceipt(receipt: Receipt) = database.getReceiptDao().save(receipt)

    /** What the app keeps of an SDK transaction outcome; [transactionId] stands in when the outcome has none. */
    fun createTransactionInfo(activity: FragmentActivity?, outcome: TransactionOutcome, transactionId: String? = null): TransactionInfo =
        TransactionInfo(
            id = outcome.transactionId ?: transactionId?.toIntOrNull(),
            userId = outcome.userId ?: currentUser?.id ?: 0,
            merchantId = outcome.merchantId ?: currentMerchant?.id,
            merchantContractCode = outcome.merchantContractCode ?: currentMerchant?.contractCode,
            merchantCategoryCode = outcome.merchantCategoryCode ?: currentMerchant?.categoryCode,
            amount = outcome.amount,
            currency = outcome.currencyCode,
            paymentMode = outcome.paymentMode ?: "",
            date = outcome.date ?: java.util.Date().formatIsoDateTime(),
            authorized = outcome.authorized,
            error = outcome.error,
            refundOf = outcome.refundOf,
            metadata = outcome.metadata,
            additionalInfo = TransactionAdditionalInfo(
                walletId = outcome.walletId,
                aid = outcome.aid,
                scheme = outcome.cardScheme,
                applicationLabel = outcome.applicationLabel,
                pan = outcome.panMask,
                authorizationMode = outcome.authorizationMode,
                authorizationCode = outcome.authorizationCode,
                reason = outcome.reason?.toString(),
                type = outcome.type,
                status = outcome.status,
                result = outcome.result,
                completionMode = outcome.completionMode,
                loyaltyIdentifier = outcome.loyaltyId,
                uuid = outcome.uuid,
            ),
        )

    /** The receipt of [info] (amount in major units); one without a transaction id gets a local negative id. */
    private fun receiptOf(info: TransactionInfo): Receipt {
        val extra = info.additionalInfo
        val id = info.id ?: -(System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        return Receipt(
            id = id,
            transactionId = info.id,
            userId = info.userId,
            merchantId = info.merchantId,
            walletId = extra?.walletId,
            merchantContractCode = info.merchantContractCode,
            merchantCategoryCode = info.merchantCategoryCode,
            amount = toMajorUnits(info.amount),
            currency = info.currency,
            paymentMode = info.paymentMode,
            date = info.date,
            authorized = info.authorized,
            pan = extra?.pan,
            authorizationMode = extra?.authorizationMode,
            authorizationCode = extra?.authorizationCode,
            type = extra?.type,
            status = extra?.status,
            result = extra?.result,
            completionMode = extra?.completionMode,
            uuid = extra?.uuid,
            error = info.error,
            reason = extra?.reason,
            aid = extra?.aid,
            scheme = extra?.scheme,
            applicationLabel = extra?.applicationLabel,
            refundOf = info.refundOf,
            cancellationOf = info.cancellationOf,
            cancellationExpiryDate = extra?.cancellationExpiryDate,
            loyaltyIdentifier = extra?.loyaltyIdentifier,
            userName = currentUser?.let { "${it.firstName} ${it.lastName}".trim() },
            shopName = currentMerchant?.name,
            externalReference = info.metadata[Receipt.MetadataKeys.ExternalReference.value],
            gratuity = info.metadata[Receipt.MetadataKeys.Gratuity.value]?.toLongOrNull(),
            operationMetadata = Gson().toJson(info.metadata),
        )
    }

    fun createReceiptFromOutcome(activity: FragmentActivity?, outcome: TransactionOutcome): Receipt =
        receiptOf(createTransactionInfo(activity, outcome))

    /**
     * The receipt of a finished payment: kept on the device, then sent to the backend (the
     * callback gets it with its sent state); an unsent one is sent again later.
     */
    fun mapAndSaveReceipt(info: TransactionInfo, callback: ResultCallback3<Receipt>?): Receipt {
        val receipt = receiptOf(info)
        val user = currentUser
        if (user == null || receipt.transactionId == null) {
            runDbOperation { upsertReceipt(receipt) }
            callback?.success(receipt)
            return receipt
        }
        sendReceipt(null, user, receipt) { callback?.success(receipt) }
        return receipt
    }

    /** Keeps the receipt of a completed pre-authorisation and sends the pending receipts. */
    fun terminatePreAuthComplete(outcome: TransactionOutcome, activity: CommonActivity, callback: (Receipt?) -> Unit) =
        runDbOperation(TerminatePreAuthComplete(createReceiptFromOutcome(activity, outcome), activity, callback))

    /** Keeps a cancellation beside the receipt it cancels (marked so), then sends them; the callback gets (receipt, cancellation). */
    fun terminateCancellation(outcome: TransactionOutcome, receipt: Receipt, activity: CommonActivity, callback: (Pair<Receipt, Receipt>?) -> Unit) {
        val cancellation = createReceiptFromOutcome(activity, outcome).apply { cancellationOf = receipt.transactionId ?: receipt.id }
        receipt.cancelledBy = cancellation.transactionId ?: cancellation.id
        runDbOperation(TerminateCancellationAction(receipt, cancellation, activity, callback))
    }

    /** Keeps the new password of the current user when it signs in with a password (no refresh token). */
    fun saveLocalPassword(password: String, callback: ResultCallback3<User>) = runDbOperation {
        val user = currentUser
        if (user == null) {
            runOnMainThread { callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser)) }
            return@runDbOperation
        }
        if (user.refreshToken == null) user.password = password
        database.getUserDao().save(user)
        runOnMainThread { callback.success(user) }
    }

    /** Stores [receipt] as no longer pending; the callback gets it. */
    fun updateReceipt(receipt: Receipt, callback: (Any?) -> Unit) {
        GlobalScope.launch(defaultDispatcher) { sendReceiptUpdate(receipt, callback) }
    }

    /** Sends [receipt] to the backend, then stores it with its sent state; [callback] gets the receipt. */
    fun sendReceipt(activity: CommonActivity?, user: User, receipt: Receipt, callback: (Any?) -> Unit) =
        runDbOperation(SendReceiptAction(receipt, this, user, callback))

    fun sendReceiptAndNotify(send: (ResultCallback3<Any>) -> Unit, callback: ResultCallback3<Any>) = retryWith(send, callback, true)

    /** Sends each stored receipt that the backend doesn't have yet; [callback] runs once all have answered. */
    fun trySendPendingReceipts(activity: CommonActivity?, callback: (() -> Unit)?) =
        runDbOperation(SendPendingReceipts(callback, this, activity))

    /** Sends the receipt of [receipt] to the customer by e-mail or SMS. */
    fun sendReceipt(activity: CommonActivity?, receipt: Receipt, email: String, phone: String, callback: ResultCallback3<Any>) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser))
        retryWith(SendReceiptToUserCallback(user, receipt, email, phone), callback, true)
    }

    /** The stored receipts, newest first. */
    fun loadReceiptHistory(callback: (List<Receipt>) -> Unit) = runDbOperation {
        callback(database.getReceiptDao().getAll().sortedWith(ReceiptHistoryComparator()))
    }

    /** The stored receipts that match [filter] first, then those of the backend's next page. */
    fun loadReceipts(
        activity: CommonActivity,
        filter: ReceiptRequestFilter,
        pagination: ReceiptRequestPagination,
        callback: ResultCallback3<Pair<List<Receipt>, Boolean>>,
    ) = loadReceiptHistory(LoadAndFetchAllReceiptsAction(activity, filter, pagination, callback))

    /**
     * The receipts of the current merchant that the user may see (all of them for an elevated role,
     * else the user's own), within the filter's dates and, with onlyTips, those with a tip.
     */
    fun filterReceipts(activity: CommonActivity?, filter: ReceiptRequestFilter, receipts: List<Receipt>): List<Receipt> {
        val user = currentUser ?: return emptyList()
        val merchantId = currentMerchant?.id
        val start = filter.date?.startDate?.takeIf { it.isNotEmpty() }
        val end = filter.date?.endDate?.takeIf { it.isNotEmpty() }
        return receipts.filter { receipt ->
            (merchantId == null || receipt.merchantId == null || receipt.merchantId == merchantId) &&
                (user.isElevatedRole || receipt.userId == user.id) &&
                (start == null || receipt.date >= start) &&
                (end == null || receipt.date <= end) &&
                (!filter.onlyTips || receipt.tipAmount() != null)
        }
    }

    /** Fetches the next page of receipts from the backend and stores them; answers with the filtered list. */
    fun fetchAllReceipts(
        activity: CommonActivity,
        pagination: ReceiptRequestPagination,
        filter: ReceiptRequestFilter,
        callback: ResultCallback3<Pair<List<Receipt>, Boolean>>,
    ) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser))
        retryWith(ReceiptsAction(user, filter, pagination), ReceiptsCallback(FetchAllReceiptsCallback(callback, activity, filter, pagination)), true)
    }

    /** A stored receipt by its id. */
    fun loadReceipt(id: Int, callback: ResultCallback3<Receipt>) = runDbOperation(GetReceiptByIdAction(id, callback))

    fun loadReceiptByTransactionId(transactionId: Int, callback: ResultCallback3<Receipt>) =
        runDbOperation(GetReceiptByTransactionIdAction(transactionId, callback))

    /** A receipt fetched from the backend by its transaction id, then stored. */
    fun loadReceiptFromServer(id: Int, callback: ResultCallback3<Receipt>) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser))
        retryWith(ReceiptByIdRequest(user, id), ReceiptByIdCallback(callback, id), true)
    }

    /** A receipt fetched from the backend by its uuid, then stored. */
    fun loadReceiptByUuid(user: User, merchant: Merchant?, uuid: String, callback: ResultCallback3<Receipt>) =
        retryWith(ReceiptByUuidRequest(user, merchant, uuid), ReceiptByUuidCallback(callback), true)

    /** The receipts of the merchant as a file from the backend. */
    fun exportReceipts(callback: ResultCallback3<String>) {
        val user = currentUser ?: return callback.failure(AppFailure(AppFailure.AppError.DatabaseNoUser))
        retryWith(ReceiptExportAction(user), StringResultCallback(callback), true)
    }

    /** Marks the stored receipt [receiptId] as refunded by [refundId]. */
    fun refundTransaction(receiptId: Int, refundId: Int, callback: (Receipt?) -> Unit) =
        runDbOperation(RefundTransactionAction(receiptId, refundId, callback))

    fun resetReceiptsDatabase() = runDbOperation(ResetReceiptsDatabaseAction)

    // ---- money ----

    /** Digits after the decimal point of the current merchant's currency (2 when unknown). */
    val minorUnit2: Int
        get() = currentMerchant?.currencyCode?.let { code ->
            Currency.getAvailableCurrencies().firstOrNull { it.currencyCode == code || it.numericCode.toString() == code.trimStart('0') }
        }?.defaultFractionDigits?.takeIf { it >= 0 } ?: 2

    fun toMajorUnits(minor: Long): Double = minor / 10.0.pow(minorUnit2)

    fun toMinorUnits(major: Double): Long = (major * 10.0.pow(minorUnit2)).roundToLong()

    /** [amount] in major units as a plain number with the currency's digits, e.g. "1,234.50". */
    fun toPlainAmountFormat(amount: Double): String = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
        minimumFractionDigits = minorUnit2
        maximumFractionDigits = minorUnit2
    }.format(amount)

    /** The card type (debit or credit) chosen for the payment under way, when the merchant asks for one. */
    var cardType: CardType? = null

    /** True once the SDK can take a payment; until then the charge buttons wait. */
    val isSyncActive: Boolean
        get() = SoftPOSHelper.isReadyToCharge()

    private fun currencyOf(code: String?): Currency? = code?.let {
        Currency.getAvailableCurrencies().firstOrNull { c -> c.currencyCode == it || c.numericCode.toString() == it.trimStart('0') }
    }

    /** The symbol of the current merchant's currency, "" when unknown. */
    val currencySymbolOrEmpty: String
        get() = currencyOf(currentMerchant?.currencyCode)?.getSymbol(Locale.getDefault()).orEmpty()

    /** True when the device's language writes the currency symbol after the amount ("12,50 €"). */
    val amountEndsWithSymbol: Boolean
        get() = (NumberFormat.getCurrencyInstance(Locale.getDefault()) as? DecimalFormat)?.toPattern()?.trimEnd()?.endsWith("¤") == true

    /** [amount] in major units, without a symbol ("12.50"). */
    fun formatAmountPlain(amount: Double): String = toPlainAmountFormat(amount)

    /** [amount] in major units with the current currency's symbol ("12.50 €"). */
    fun formatAmount(amount: Double): String = withSymbol(toPlainAmountFormat(amount), currencySymbolOrEmpty)

    /** [amount] in minor units with the current currency's symbol (1250.0 gives "12.50 €"). */
    fun formatMinorAmount(amount: Double): String = formatAmount(amount / 10.0.pow(minorUnit2))

    /** [amount] in major units with the symbol of [currency] (an ISO code, letters or digits). */
    fun formatAmountInCurrency(amount: Double, currency: String?): String =
        withSymbol(toPlainAmountFormat(amount), currencyOf(currency)?.getSymbol(Locale.getDefault()) ?: currency.orEmpty())

    /** [amount] in major units as digits and a dot only, for exports ("1234.50"). */
    fun formatAmountStripped(amount: Double): String = String.format(Locale.ROOT, "%.${minorUnit2}f", amount)

    private fun withSymbol(amount: String, symbol: String): String = when {
        symbol.isEmpty() -> amount
        amountEndsWithSymbol -> "$amount $symbol"
        else -> "$symbol$amount"
    }

    /** [minorAmount] in major units with the currency's digits and no spaces, e.g. "1,234.50". */
    fun formatAmountNoSpaces(minorAmount: Double): String = toPlainAmountFormat(toMajorUnits(minorAmount.toLong())).filterNot { it.isWhitespace() }

    /** Whether the amount is written after the currency symbol ("€12.50" rather than "12,50 €"). */
    fun startsWithNonDigit(minorAmount: Double): Boolean = currencySymbolOrEmpty.isNotEmpty() && !amountEndsWithSymbol

    // ---- spans of flows under way ----

    /** Keeps [span] as the one flow of [function]; false when such a flow is already running. */
    fun registerSpan(span: SpanWrapper, function: TracingFunction): Boolean = synchronized(spans) {
        if (spans.containsKey(function)) false else {
            spans[function] = span
            true
        }
    }

    /** Hands back the span of the flow of [function] (null when none runs); [remove] ends that flow. */
    fun popSpan(function: TracingFunction, remove: Boolean = false): SpanWrapper? = synchronized(spans) {
        if (remove) spans.remove(function) else spans[function]
    }

    /** Sends the pending receipts in the background (scheduled by [init]). */
    class DataManagerWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
        override fun startWork(): ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer ->
            startWorkAction(this, completer)
            PENDING_RECEIPTS_WORK
        }

        fun resolveWork(completer: CallbackToFutureAdapter.Completer<Result>) {
            init(applicationContext)
            runDbOperation {
                if (currentUser == null) currentUser = database.getUserDao().get()
                trySendPendingReceipts(null) { completer.set(Result.success()) }
            }
        }
    }

    /** The app's public key for passwords sent to the backend (X.509, Base64). */
    private const val PASSWORD_PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtWdOf7DHDP+14EtLILOnRrkCY6l0WwF3c/NZDLDi8WyfizJz11YMSRYBpIj3oSveOfzQGCoeKE5LB2BsycDloz6BUgCtV8g0bUWm8uFcaArYvCRiRduOh6wEdjBiMidYTg2Y7LCnwTrg73DjEQ3FqB6+C5VWok3AEPiup4UpCjzbVXys9HwHQaB57X67lfk8geA17LotzTthlUO7KcNj0E2HC5YYm097CpMN0/X1cfT+zgl9r/0drK8OPaRTq+lOQg6gGMBFjUBrcMyNMFDiMwyzTtQx3hfr5+8mFAEhUnL5cLxj8sqS1meTJGA665kFxieI9MIFihNECr5E7xADlQIDAQAB"
}
