/*
 * Stand-in for the backend's database (part of the backend stand-in, see BackendServer): users and
 * merchants read from backend-data.json, and in memory the sessions, transactions, wallets and
 * remote payments that the requests create.
 */
package com.cysafen.cbp.sps.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class UserRecord(
    val id: Int,
    val externalId: String,
    val email: String,
    var password: String,
    val firstName: String,
    val lastName: String,
    val role: Int,
    val merchantIds: List<Int>,
    val sso: Boolean,
    var firstLogin: Boolean,
)

class Session(val token: String, val refreshToken: String, val userId: Int, val expiresAt: Long)

class BackendStore(data: JsonObject) {
    val tokenLifetimeMillis = (data.number("tokenLifetimeSeconds") ?: 1800.0).toLong() * 1000
    val config: JsonObject = data.getAsJsonObject("config") ?: JsonObject()
    /** Amounts (minor units) above which an authorization is declined, or asks for the PIN. */
    val authorizationLimit = (data.number("authorizationLimit") ?: 50000.0).toLong()
    val pinLimit = (data.number("pinLimit") ?: 5000.0).toLong()
    val ackTimeoutSeconds = (data.number("ackTimeoutSeconds") ?: 30.0).toLong()

    val users: Map<Int, UserRecord> = data.getAsJsonArray("users").map { it.asJsonObject }.associate { u ->
        val id = u.get("id").asInt
        id to UserRecord(
            id, u.text("externalId") ?: "$id", u.text("email")!!, u.text("password")!!,
            u.text("firstName") ?: "", u.text("lastName") ?: "", u.get("role")?.asInt ?: 3,
            u.getAsJsonArray("merchantIds").map { it.asInt }, u.get("sso")?.asBoolean ?: false,
            u.get("firstLogin")?.asBoolean ?: false,
        )
    }

    /** Every merchant and store by id; a store remembers its parent merchant. */
    val merchants = LinkedHashMap<Int, JsonObject>()
    val parents = HashMap<Int, Int>()

    init {
        for (merchant in data.getAsJsonArray("merchants").map { it.asJsonObject }) {
            val id = merchant.get("id").asInt
            merchants[id] = merchant
            merchant.getAsJsonArray("stores")?.forEach {
                val store = it.asJsonObject
                merchants[store.get("id").asInt] = store
                parents[store.get("id").asInt] = id
            }
        }
    }

    private val passwordKey = data.text("passwordPrivateKey")?.let {
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(it)))
    }

    /** A password as the app sends it: RSA-encrypted (PKCS#1) in Base64, or plain when it isn't. */
    fun password(sent: String?): String? = sent?.let {
        runCatching {
            String(Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, passwordKey) }.doFinal(Base64.getDecoder().decode(it)))
        }.getOrDefault(it)
    }

    val sessions = ConcurrentHashMap<String, Session>()
    /** Transactions (receipts) as the backend sends them, newest last. */
    val transactions: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())
    private val nextTransactionId = AtomicInteger(1000)
    /** Receipts sent by e-mail or SMS, and password-reset requests: what a mail gateway would carry. */
    val outbox: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    fun newTransactionId() = nextTransactionId.incrementAndGet()

    fun userByEmail(email: String?) = users.values.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }

    /** Opens a session: a new token and refresh token, the token valid for tokenLifetimeSeconds. */
    fun openSession(user: UserRecord, token: String = randomHex(24)): Session =
        Session(token, randomHex(24), user.id, System.currentTimeMillis() + tokenLifetimeMillis).also { sessions[it.token] = it }

    /** The session of a token: 401 without one, TOKEN_EXPIRED once its time is over. */
    fun session(token: String?): Session {
        val session = token?.let { sessions[it] } ?: throw ApiError(401, "WRONG_TOKEN", "Unknown token")
        if (session.expiresAt < System.currentTimeMillis()) throw ApiError(401, "TOKEN_EXPIRED", "Token expired")
        return session
    }

    fun user(token: String?): UserRecord = users.getValue(session(token).userId)

    /** The merchants a user may act for: its own, and the stores under them. */
    fun allowedMerchants(user: UserRecord): Set<Int> =
        user.merchantIds.toSet() + parents.filterValues { it in user.merchantIds }.keys

    fun checkMerchant(user: UserRecord, merchantId: Int?) {
        if (merchantId == null || merchantId !in merchants) throw ApiError(404, "INVALID_MERCHANT", "Unknown merchant $merchantId")
        if (merchantId !in allowedMerchants(user)) throw ApiError(401, "PERMISSION", "Merchant $merchantId not allowed")
    }

    fun transaction(id: Int?): JsonObject? = synchronized(transactions) { transactions.firstOrNull { it.get("id").asInt == id } }

    companion object {
        private val random = SecureRandom()

        fun randomHex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

        /** Reads the data file named by -Dsps.backend.data, or the one beside this class in stubs/. */
        fun load(): BackendStore {
            val name = System.getProperty("sps.backend.data") ?: "stubs/com/cysafen/cbp/sps/backend/backend-data.json"
            var dir: File? = File("").absoluteFile
            while (dir != null && !File(dir, name).isFile) dir = dir.parentFile
            val file = if (File(name).isAbsolute) File(name) else File(dir ?: File(""), name)
            return BackendStore(JsonParser.parseString(file.readText()).asJsonObject)
        }

        fun metadata(pairs: Map<String, String>) = JsonArray().apply {
            pairs.forEach { (k, v) -> add(JsonObject().apply { addProperty("key", k); addProperty("value", v) }) }
        }
    }
}
