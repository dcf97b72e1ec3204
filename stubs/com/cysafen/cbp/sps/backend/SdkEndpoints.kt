/*
 * Stand-in for the SDK's backend API (part of the backend stand-in, see BackendServer): nonces,
 * device eligibility, white-box key, wallet sign-up, registration and CVM, merchant configuration
 * and association, key refresh, attestation, card authorization (own rule: above authorizationLimit
 * declined as AMOUNT_UNAUTHORIZED, above pinLimit PIN_REQUIRED until the PIN is confirmed, a
 * transaction id seen twice TRANSACTION_REPLAY, an expired card CARD_EXPIRED; a refund (refundOf) up to what
 * is left of an approved payment, else AMOUNT_UNAUTHORIZED), acknowledge (an approval
 * left unacknowledged for ackTimeoutSeconds is asked for by a TRANSACTION_ACK_REQUIRED push), close,
 * remote (link) payments, connection check, wallet termination, and the tracing collector. Keys
 * and push messages as SdkCrypto describes; pushes go out through PushChannel. The Authorization
 * header carries the app user's token.
 */
package com.cysafen.cbp.sps.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Wallet(val id: String, val deviceId: String, val userId: Int, val registrationCode: String) {
    val cmsMpaId: String = SdkCrypto.hex(SdkCrypto.randomBytes(8))
    val activationCode: String = SdkCrypto.hex(SdkCrypto.randomBytes(8))
    var state = "SIGNED_UP"
    var encKey: ByteArray? = null
    var pinKey: ByteArray? = null
    var merchantId: Int? = null
    /** Push message ids issued to this wallet, by hex id. */
    val messages = ConcurrentHashMap.newKeySet<String>()
}

/** An attestation token: good for maxTxn authorizations of one wallet until it expires. */
class Attestation(val token: String, val walletId: String, var remaining: Int, val expiresAt: Long)

/** A card payment under way, keyed by its saga id (the paymentId of the answer). */
class Saga(val id: String, val wallet: Wallet) {
    var pinTries = 0
    /** The card's PAN, for the PIN block's PAN field. */
    var pan: String? = null
    var transaction: JsonObject? = null
}

object SdkEndpoints {
    private val store get() = BackendServer.store()
    private const val MAX_TXN = 20
    private const val MINUTE = 60_000L

    private val nonces = ConcurrentHashMap<String, Long>()
    private val devices = ConcurrentHashMap<String, ByteArray>() // device id -> white-box key
    @Volatile private var lastDevice: String? = null
    private val eligible = ConcurrentHashMap<String, String>() // device id -> eligibility id
    private val wallets = ConcurrentHashMap<String, Wallet>()
    private class Seed(val walletId: String, val seed: String, val issuedAt: Long)
    private val seeds = ConcurrentHashMap<String, Seed>() // attestation id -> seed
    private val attestations = ConcurrentHashMap<String, Attestation>()
    private val sagas = ConcurrentHashMap<String, Saga>()
    private val clientTransactionIds = ConcurrentHashMap.newKeySet<String>()
    private val remotes = ConcurrentHashMap<String, JsonObject>()
    private val ackTimer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { Thread(it, "ack-timer").apply { isDaemon = true } }
    /** Spans received by the tracing collector (bytes of each batch). */
    val traces: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

    fun register() {
        listOf(nonces, devices, eligible, wallets, seeds, attestations, sagas, remotes).forEach { it.clear() }
        clientTransactionIds.clear()
        lastDevice = null
        BackendServer.route("POST", "v3/nonces") { call ->
            val nonce = SdkCrypto.base64(SdkCrypto.randomBytes(24))
            nonces[nonce] = System.currentTimeMillis()
            Reply.json(mapOf("nonce" to nonce, "uuid" to (call.header("Ats-Request-Id") ?: UUID.randomUUID().toString())))
        }
        BackendServer.route("POST", "sdk/device/register") { eligibility(it) }
        BackendServer.route("POST", "wb") { call ->
            val deviceId = call.json.text("applicationIdentifier") ?: throw ApiError(400, "INVALID_PAYLOAD", "No device")
            val generationKey = call.json.text("cipheredWbGenerationKey")?.let { SdkCrypto.bytesOf(it) }
                ?: throw ApiError(400, "INVALID_PAYLOAD", "No generation key")
            val key = SdkCrypto.hmac(SdkCrypto.serverSecret, deviceId.toByteArray(), generationKey)
            devices[deviceId] = key
            lastDevice = deviceId
            Reply(200, key, "application/octet-stream")
        }
        BackendServer.route("POST", "sdk/wallet/signup") { signUp(it) }
        BackendServer.route("POST", "sdk/wallet/registration") { registration(it) }
        BackendServer.route("POST", "sdk/wallet/provide-mpa-status") { call ->
            val wallet = walletOf(call)
            // A wallet registered without its CVM is asked for it; a registered one has nothing left to do
            if (wallet.state == "REGISTERED_WITHOUT_CVM") pushTo(wallet, "SET_CVM_REQUESTED")
            Reply.json(null)
        }
        BackendServer.route("POST", "sdk/wallet/set-wallet-cvm-confirmation") { call ->
            val (wallet, _, key) = secured(call)
            if (wallet.state != "REGISTERED_WITHOUT_CVM" && wallet.state != "REGISTERED") throw ApiError(409, "STATE_INVALID", "Wallet not registered")
            wallet.state = "REGISTERED"
            sealedReply(key, mapOf("cmsmpaActv" to wallet.activationCode, "usrId" to wallet.id))
        }
        BackendServer.route("POST", "sdk/wallet/terminate") { call ->
            val (wallet, _, _) = secured(call)
            wallet.state = "TERMINATED"
            Reply.json(null)
        }
        for (path in listOf("sdk/merchant/configuration", "sdk/merchant/associate", "sdk/merchant/v2/associate")) {
            BackendServer.route("POST", path) { merchant(it, path) }
        }
        BackendServer.route("POST", "sdk/keys/refresh") { call ->
            val (_, _, sealKey) = secured(call)
            val keys = listOf("BACKEND", "ATTESTATION").map { usage ->
                val key = java.security.KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public
                val pem = "-----BEGIN PUBLIC KEY-----\n${SdkCrypto.base64(key.encoded)}\n-----END PUBLIC KEY-----"
                mapOf(
                    "pubKeySha" to SdkCrypto.hex(java.security.MessageDigest.getInstance("SHA-256").digest(key.encoded)),
                    "pubKey" to SdkCrypto.base64(pem.toByteArray()), "pubKeyUsage" to usage,
                    "expiryDate" to AppEndpoints.isoDate(System.currentTimeMillis() + 365 * 24 * 60 * MINUTE),
                )
            }
            sealedReply(sealKey, mapOf("pubKey" to keys[0]["pubKey"], "keys" to keys))
        }
        BackendServer.route("POST", "sdk/attestation/init") { call ->
            val wallet = userWallet(call)
            val id = UUID.randomUUID().toString()
            val seed = SdkCrypto.hex(SdkCrypto.randomBytes(32))
            seeds[id] = Seed(wallet.id, seed, System.currentTimeMillis())
            Reply.json(mapOf("attestation" to mapOf("seed" to seed, "maxTxn" to MAX_TXN, "timestamp" to AppEndpoints.isoDate(System.currentTimeMillis()), "id" to id)))
        }
        BackendServer.route("POST", "sdk/attestation/validate") { validateAttestation(it) }
        BackendServer.route("POST", "sdk/transaction/authorize") { authorize(it) }
        BackendServer.route("POST", "sdk/transaction/authorize/pin/confirmation") { confirmPin(it) }
        BackendServer.route("POST", "sdk/transaction/authorize/pin/cancel") { call ->
            val saga = sagas.remove(call.header("Saga-Id")) ?: throw ApiError(404, "NOT_FOUND", "Unknown saga")
            saga.transaction?.addProperty("status", "CANCELLED")
            Reply.json(null)
        }
        BackendServer.route("POST", "sdk/transaction/acknowledge") { call ->
            val saga = sagas[call.header("Saga-Id")] ?: throw ApiError(404, "NOT_FOUND", "Unknown saga")
            saga.transaction?.addProperty("acknowledged", true)
            Reply.json(null)
        }
        BackendServer.route("POST", "sdk/transaction/close") { close(it) }
        BackendServer.route("POST", "sdk/connection/alive") { Reply.json(mapOf("alive" to true)) }
        BackendServer.route("POST", "sdk/remotes/initiate/debit") { remoteDebit(it) }
        BackendServer.route("POST", "sdk/remotes/initiate/refund") { remoteRefund(it) }
        BackendServer.route("GET", "sdk/remotes/{id}/status") { call ->
            Reply.json(mapOf("status" to remoteStatus(remote(call.params.getValue("id")))))
        }
        BackendServer.route("GET", "sdk/remotes/{id}/transaction") { call ->
            val remote = remote(call.params.getValue("id"))
            val transaction = remote.getAsJsonObject("transaction") ?: throw ApiError(404, "NOT_FOUND", "Not paid (${remoteStatus(remote)})")
            Reply.json(mapOf("authorized" to true, "error" to null, "reason" to null, "paymentReceipt" to transaction))
        }
        // The payment page that the link leads to: GET shows it, POST pays with the card in the body
        BackendServer.route("GET", "pay/{id}") { call ->
            val remote = remote(call.params.getValue("id"))
            Reply.text("<html><body><h1>${remote.text("merchantName")}</h1><p>${remote.text("amount")} ${remote.text("currency")}</p>" +
                "<p>${remoteStatus(remote)}</p></body></html>", "text/html")
        }
        BackendServer.route("POST", "pay/{id}") { payLink(it) }
        BackendServer.route("POST", "jaeger/api/traces") { call ->
            traces.add(call.body.size)
            Reply(202, ByteArray(0))
        }
    }

    // ---- onboarding ----

    /** Eligible: a device id and a location fix on Earth; a nonce, when the attestation names one, must be ours. */
    private fun eligibility(call: Call): Reply {
        val body = call.json
        val deviceId = body.text("deviceID") ?: throw ApiError(403, "SECURITY_DEVICE_NOT_ELIGIBLE", "No device id")
        val latitude = body.number("latitude")
        val longitude = body.number("longitude")
        if (latitude == null || longitude == null || latitude !in -90.0..90.0 || longitude !in -180.0..180.0) {
            throw ApiError(403, "SECURITY_LOCATION_NOT_PROVIDED", "No valid location")
        }
        body.get("attestation")?.find("nonce")?.asString?.let { nonce ->
            val issued = nonces.remove(nonce) ?: throw ApiError(403, "SECURITY_DEVICE_NOT_ELIGIBLE", "Unknown nonce")
            if (issued + 10 * MINUTE < System.currentTimeMillis()) throw ApiError(403, "SECURITY_DEVICE_NOT_ELIGIBLE", "Nonce expired")
        }
        val id = eligible.getOrPut(deviceId) { UUID.randomUUID().toString() }
        return Reply.json(mapOf("eligibilityId" to id))
    }

    /** Opens a wallet for the user and the device, then pushes MPA_CREATION_READY with its registration code. */
    private fun signUp(call: Call): Reply {
        val user = store.user(call.token())
        val deviceId = call.json.find("deviceId", "deviceID", "applicationIdentifier")?.asString
            ?: lastDevice ?: throw ApiError(400, "INVALID_PAYLOAD", "No device")
        if (!devices.containsKey(deviceId)) throw ApiError(403, "TRANSPORT_SECURITY", "No white-box key for $deviceId")
        val wallet = Wallet(UUID.randomUUID().toString(), deviceId, user.id, SdkCrypto.hex(SdkCrypto.randomBytes(16)))
        wallets[wallet.id] = wallet
        PushChannel.push("MPA_CREATION_READY", wallet.registrationCode)
        return Reply.json(mapOf("cmsmpaActv" to wallet.activationCode, "usrId" to wallet.id, "random" to SdkCrypto.hex(SdkCrypto.randomBytes(16))))
    }

    /**
     * Registers the wallet whose registration code the request carries: the session key comes sealed
     * under the device's white-box key, and the wallet's encKey and PIN key go back sealed under it.
     */
    private fun registration(call: Call): Reply {
        val strings = strings(call.json)
        val wallet = wallets.values.firstOrNull { it.registrationCode in strings && it.state == "SIGNED_UP" }
            ?: throw ApiError(404, "STATE_INVALID", "No wallet waits for this registration")
        val wbKey = devices.getValue(wallet.deviceId)
        val sessionKey = strings.firstNotNullOfOrNull { s -> SdkCrypto.bytesOf(s)?.let { SdkCrypto.open(wbKey, it) } }
            ?: throw ApiError(400, "BACKEND_TRANSPORT_SECURITY", "No session key sealed under the white-box key")
        val encKey = SdkCrypto.randomBytes(32).also { wallet.encKey = it }
        val pinKey = SdkCrypto.randomBytes(24).also { wallet.pinKey = it }
        wallet.state = "REGISTERED_WITHOUT_CVM"
        val macKey = mapOf(
            "encKey" to SdkCrypto.base64(SdkCrypto.seal(sessionKey, encKey)),
            "pin3DesKey" to SdkCrypto.base64(SdkCrypto.seal(sessionKey, pinKey)),
        )
        return Reply.json(mapOf(
            "registrationState" to 1,
            "registrationResponse" to mapOf("macKey" to macKey, "cmsMpaId" to wallet.cmsMpaId, "walletId" to wallet.id),
        ))
    }

    /** Pushes a message to a registered wallet: a fresh message id and its HMAC under the wallet's encKey. */
    fun pushTo(wallet: Wallet, operationType: String) {
        val id = SdkCrypto.randomBytes(16)
        wallet.messages.add(SdkCrypto.hex(id))
        PushChannel.push(operationType, SdkCrypto.hex(id), SdkCrypto.hex(SdkCrypto.hmac(wallet.encKey!!, id)))
    }

    /** The wallet named by the request: by message id (CmsMpaId header or rnsMsgId), cmsMpaId, or wallet id. */
    private fun walletOf(call: Call, body: JsonObject = call.json): Wallet {
        val keys = listOfNotNull(call.header("CmsMpaId"), body.text("rnsMsgId"), body.text("cmsmpaId"), body.text("walletId"), call.header("Wallet-Id"))
        return wallets.values.firstOrNull { w -> keys.any { it in w.messages || it == w.cmsMpaId || it == w.id || it == w.activationCode } }
            ?: throw ApiError(404, "NOT_FOUND", "Unknown wallet")
    }

    /**
     * A request that follows a push: its body plain or sealed under the wallet's encKey; the message
     * id must be one pushed to the wallet, and when rnsCmsMpaAuth comes, it must be the message's HMAC.
     */
    private fun secured(call: Call): Triple<Wallet, JsonObject, ByteArray?> {
        var body = call.json
        var key: ByteArray? = null
        if (body.size() == 0 && call.body.isNotEmpty()) {
            val opened = wallets.values.firstNotNullOfOrNull { w -> w.encKey?.let { k -> SdkCrypto.open(k, call.body)?.let { k to it } } }
                ?: throw ApiError(400, "BACKEND_TRANSPORT_SECURITY", "Body not readable")
            key = opened.first
            body = JsonParser.parseString(String(opened.second)).asJsonObject
        }
        val wallet = walletOf(call, body)
        val messageId = body.text("rnsMsgId") ?: call.header("CmsMpaId")
        if (messageId != null && messageId in wallet.messages) {
            body.text("rnsCmsMpaAuth")?.let { auth ->
                if (auth != SdkCrypto.hex(SdkCrypto.hmac(wallet.encKey!!, SdkCrypto.bytesOf(messageId)!!))) throw ApiError(401, "BACKEND_TRANSPORT_SECURITY", "Bad message auth")
            }
        }
        if (wallet.state == "TERMINATED") throw ApiError(409, "STATE_INVALID", "Wallet terminated")
        return Triple(wallet, body, key)
    }

    /** Answers sealed under the key the request came sealed with, else plain JSON. */
    private fun sealedReply(key: ByteArray?, value: Any): Reply =
        if (key == null) Reply.json(value) else Reply(200, SdkCrypto.seal(key, BackendServer.gson.toJson(value).toByteArray()), "application/octet-stream")

    private fun strings(e: JsonElement): List<String> = when {
        e.isJsonPrimitive && e.asJsonPrimitive.isString -> listOf(e.asString)
        e.isJsonObject -> e.asJsonObject.entrySet().flatMap { strings(it.value) }
        e.isJsonArray -> e.asJsonArray.flatMap { strings(it) }
        else -> emptyList()
    }

    // ---- merchant ----

    /** Ties the wallet to a merchant of its user and answers the merchant's payment configuration. */
    private fun merchant(call: Call, path: String): Reply {
        val user = store.user(call.token())
        val merchantId = call.json.number("merchantId")?.toInt()
        store.checkMerchant(user, merchantId)
        val wallet = walletOf(call)
        if (wallet.state != "REGISTERED") throw ApiError(409, "STATE_INVALID", "Wallet not registered")
        val location = store.merchants.getValue(merchantId!!).getAsJsonObject("location")
        val currency = location?.text("currencyCode")
        if (path.endsWith("/associate") && !path.contains("v2")) {
            wallet.merchantId = merchantId
            pushTo(wallet, "REFRESH_KEYS")
            return Reply.json(mapOf("merchantId" to "$merchantId", "currencyCode" to currency, "isRemotePaymentAllowed" to true,
                "isProximityPaymentAllowed" to true, "config" to mapOf("terminalId" to location?.text("terminalId"))))
        }
        if (path.contains("associate")) {
            wallet.merchantId = merchantId
            pushTo(wallet, "REFRESH_KEYS")
        }
        val posConfig = mapOf("currencyCode" to currency, "isRemotePaymentAllowed" to true, "isProximityPaymentAllowed" to true,
            "preferredScheme" to listOf("CB", "VISA", "MASTERCARD"), "enabledKernels" to listOf("CB", "VISA", "MASTERCARD", "AMEX"))
        return Reply.json(mapOf("posConfig" to posConfig, "entityID" to "$merchantId",
            "config" to mapOf("terminalId" to location?.text("terminalId"), "maxAmount" to store.authorizationLimit)))
    }

    // ---- attestation ----

    /** The wallet a request names, else the calling user's latest registered one. */
    private fun userWallet(call: Call): Wallet = runCatching { walletOf(call) }.getOrNull()
        ?: store.user(call.token()).let { user -> wallets.values.lastOrNull { it.userId == user.id && it.state == "REGISTERED" } }
        ?: throw ApiError(404, "NOT_FOUND", "No registered wallet")

    /**
     * Valid when it answers, signed, the wallet's seed issued in the last five minutes (the one its
     * attestation id names, else the wallet's latest).
     */
    private fun validateAttestation(call: Call): Reply {
        val strings = strings(call.json)
        val id = seeds.keys.firstOrNull { it in strings }
            ?: userWallet(call).let { w -> seeds.entries.filter { it.value.walletId == w.id }.maxByOrNull { it.value.issuedAt }?.key }
            ?: throw ApiError(401, "KNOX_ATTESTATION", "No attestation seed answered")
        val issued = seeds.remove(id)!!
        if (issued.issuedAt + 5 * MINUTE < System.currentTimeMillis()) throw ApiError(401, "KNOX_ATTESTATION", "Seed expired")
        if (strings.none { it.contains(issued.seed) } && call.json.find("signature") == null) throw ApiError(401, "KNOX_ATTESTATION", "Seed not signed")
        val attestation = Attestation(SdkCrypto.hex(SdkCrypto.randomBytes(24)), issued.walletId, MAX_TXN, System.currentTimeMillis() + 24 * 60 * MINUTE)
        attestations[attestation.token] = attestation
        return Reply.json(mapOf("token" to attestation.token, "attestationId" to id, "expiresAt" to AppEndpoints.isoDate(attestation.expiresAt)))
    }

    /** The attestation behind Attestation-Token; without a valid one the wallet is asked to attest again. */
    private fun attested(call: Call): Attestation {
        val attestation = attestations[call.header("Attestation-Token")]
        if (attestation == null || attestation.expiresAt < System.currentTimeMillis() || attestation.remaining <= 0) {
            (attestation?.let { wallets[it.walletId] } ?: runCatching { walletOf(call) }.getOrNull())
                ?.takeIf { it.encKey != null }?.let { pushTo(it, "REMOTE_ATTESTATION_REQUIRED") }
            throw ApiError(403, "KNOX_ATTESTATION", "Attestation required")
        }
        return attestation
    }

    // ---- card payments ----

    /** Amount in minor units: amount, or EMV tag 9F02 of the card data. */
    private fun amountOf(body: JsonObject, tlv: Map<String, String>): Long =
        body.find("amount")?.takeIf { it.isJsonPrimitive }?.asLong ?: tlv["9F02"]?.toLongOrNull()
        ?: throw ApiError(400, "INVALID_PAYLOAD", "No amount")

    /** EMV data in the body (any hex member that reads as BER-TLV), tag -> hex value. */
    private fun tlvOf(body: JsonObject): Map<String, String> {
        val out = HashMap<String, String>()
        for (text in strings(body).filter { it.length >= 6 && it.length % 2 == 0 && it.matches(Regex("[0-9A-Fa-f]+")) }) {
            runCatching { parseTlv(SdkCrypto.bytesOf(text)!!, out) }
        }
        return out
    }

    private fun parseTlv(data: ByteArray, out: MutableMap<String, String>) {
        var i = 0
        while (i < data.size) {
            val start = i
            if (data[i++].toInt() and 0x1F == 0x1F) while (data[i++].toInt() and 0x80 != 0) Unit
            val tag = SdkCrypto.hex(data.copyOfRange(start, i)).uppercase()
            var length = data[i++].toInt() and 0xFF
            if (length and 0x80 != 0) length = (0 until (length and 0x7F)).fold(0) { acc, _ -> (acc shl 8) or (data[i++].toInt() and 0xFF) }
            require(i + length <= data.size)
            val value = data.copyOfRange(i, i + length)
            if (data[start].toInt() and 0x20 != 0) parseTlv(value, out) else out[tag] = SdkCrypto.hex(value).uppercase()
            i += length
        }
    }

    private fun paymentReply(saga: Saga, authorized: Boolean, reason: String?) = Reply.json(mapOf(
        "authorized" to authorized, "reason" to reason, "error" to null,
        "paymentReceipt" to saga.transaction, "paymentId" to saga.id,
    ))

    /**
     * Authorizes a card payment under a valid attestation, by the backend's own rule (see the top of
     * the file). Every answer carries the transaction; a PIN_REQUIRED one waits for the PIN.
     */
    private fun authorize(call: Call): Reply {
        val user = store.user(call.token())
        val attestation = attested(call)
        val wallet = wallets.getValue(attestation.walletId)
        val merchantId = wallet.merchantId ?: throw ApiError(409, "STATE_INVALID", "No merchant associated")
        val body = call.json
        val tlv = tlvOf(body)
        val amount = amountOf(body, tlv)
        attestation.remaining--
        val pan = body.find("pan", "maskedPan")?.asString ?: tlv["5A"]?.trimEnd('F')
        val saga = Saga(UUID.randomUUID().toString(), wallet)
        saga.pan = pan
        val refundOf = body.find("refundOf")?.asInt
        val refundable = refundOf?.let { id ->
            val original = store.transaction(id)?.takeIf { it.text("result") == "APPROVED" && it.text("type") != "REFUND" }
            val refunded = synchronized(store.transactions) {
                store.transactions.filter { it.text("type") == "REFUND" && it.text("result") == "APPROVED" && it.get("refundOf")?.asInt == id }
                    .sumOf { it.get("amountMinor").asLong }
            }
            (original?.get("amountMinor")?.asLong ?: 0L) - refunded
        }
        saga.transaction = AppEndpoints.newTransaction(user, merchantId, amount, mapOf(
            "walletId" to wallet.id, "paymentMode" to "CONTACTLESS", "authorizationMode" to "ONLINE",
            "maskedPan" to pan?.let { it.take(6) + "*".repeat((it.length - 10).coerceAtLeast(0)) + it.takeLast(4) },
            "applicationLabel" to (tlv["50"]?.let { String(SdkCrypto.bytesOf(it)!!) } ?: body.find("applicationLabel")?.asString),
            "completionMode" to body.find("completionMode")?.asString,
            "type" to if (refundOf != null) "REFUND" else "DEBIT", "refundOf" to refundOf,
        ))
        sagas[saga.id] = saga
        val clientId = body.find("transactionId")?.asString
        val expiry = tlv["5F24"] // YYMMDD
        val today = java.text.SimpleDateFormat("yyMMdd", java.util.Locale.ROOT).format(java.util.Date())
        val reason = when {
            clientId != null && !clientTransactionIds.add(clientId) -> "TRANSACTION_REPLAY"
            expiry != null && expiry < today -> "CARD_EXPIRED"
            refundable != null -> if (amount > refundable) "AMOUNT_UNAUTHORIZED" else null
            amount > store.authorizationLimit -> "AMOUNT_UNAUTHORIZED"
            amount > store.pinLimit && body.find("pinBlock", "pin") == null -> "PIN_REQUIRED"
            else -> null
        }
        return finish(saga, reason)
    }

    /** Settles the saga's transaction: approved with an authorization code, or declined for the reason. */
    private fun finish(saga: Saga, reason: String?): Reply {
        val transaction = saga.transaction!!
        if (reason == null) {
            transaction.addProperty("status", "ACCEPTED")
            transaction.addProperty("result", "APPROVED")
            transaction.addProperty("authorizationCode", "%06d".format((transaction.get("id").asInt * 7919) % 1_000_000))
            // An approval that the SDK doesn't acknowledge in time is asked for again by a push
            ackTimer.schedule({
                if (transaction.get("acknowledged")?.asBoolean != true) {
                    val state = mapOf("sagaId" to saga.id, "transactionId" to transaction.text("id"))
                    PushChannel.push("TRANSACTION_ACK_REQUIRED", BackendServer.gson.toJson(state))
                }
            }, store.ackTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
        } else {
            transaction.addProperty("status", if (reason == "PIN_REQUIRED") "PENDING" else "DECLINED")
            transaction.addProperty("result", "DECLINED")
        }
        return paymentReply(saga, reason == null, reason)
    }

    /**
     * The PIN for a saga that asked for it: an ISO 9564 format-0 block under the wallet's PIN key
     * (3DES) must hold 4 to 12 digits; three bad blocks end the saga.
     */
    private fun confirmPin(call: Call): Reply {
        attested(call)
        val saga = sagas[call.header("Saga-Id")] ?: throw ApiError(404, "NOT_FOUND", "Unknown saga")
        val block = call.json.find("pinBlock", "pin")?.asString?.let { SdkCrypto.bytesOf(it) }
        val pin = block?.let { runCatching {
            val cipher = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding")
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.spec.SecretKeySpec(saga.wallet.pinKey, "DESede"))
            cipher.doFinal(it)
        }.getOrNull() }
        val pan = saga.pan ?: ""
        val panBlock = ("0000" + pan.dropLast(1).takeLast(12).padStart(12, '0')).chunked(2).map { it.toInt(16).toByte() }
        val clear = pin?.let { p -> SdkCrypto.hex(ByteArray(8) { (p[it].toInt() xor panBlock[it].toInt()).toByte() }) }
        val length = clear?.let { if (it[0] == '0') it[1].digitToIntOrNull(16) else null }
        val valid = clear != null && length != null && length in 4..12 && clear.substring(2, 2 + length).all { it.isDigit() }
        if (valid) return finish(saga, null)
        saga.pinTries++
        if (saga.pinTries >= 3) { sagas.remove(saga.id); return finish(saga, "PIN_MAX_REACHED") }
        return paymentReply(saga, false, if (saga.pinTries == 2) "PIN_WRONG_LAST" else "PIN_WRONG")
    }

    /** Closes a transaction: with an amount it completes a pre-authorization up to what was authorized, without it cancels. */
    private fun close(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val original = store.transaction((body.number("originalTransactionId") ?: body.number("transactionId"))?.toInt())
            ?: throw ApiError(404, "NOT_FOUND", "Unknown transaction")
        store.checkMerchant(user, original.get("merchantId").asInt)
        val amount = body.number("amount")?.toLong()
        if (amount != null && amount > 0) {
            if (amount > original.get("amountMinor").asLong) throw ApiError(400, "PRE_AUTHORIZE_COMPLETE_ERROR", "Above the authorized amount")
            original.addProperty("status", "COMPLETED")
            original.addProperty("authorizedMinor", original.get("amountMinor").asLong)
            original.addProperty("amountMinor", amount)
            original.addProperty("amount", amount / 100.0)
        } else {
            original.addProperty("status", "CANCELLED")
        }
        return Reply.json(mapOf("authorized" to true, "reason" to null, "error" to null, "paymentReceipt" to original))
    }

    // ---- remote (link) payments ----

    private fun remote(id: String) = remotes[id] ?: throw ApiError(404, "NOT_FOUND", "Unknown remote payment")

    /** PENDING until paid (PAID), EXPIRED fifteen minutes after it was made. */
    private fun remoteStatus(remote: JsonObject): String = when {
        remote.has("transaction") -> "PAID"
        remote.get("createdAt").asLong + 15 * MINUTE < System.currentTimeMillis() -> "EXPIRED"
        else -> "PENDING"
    }

    /** Opens a payment link for an amount, for the wallet's merchant. */
    private fun remoteDebit(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val amount = body.number("amount")?.toLong() ?: throw ApiError(400, "INVALID_PAYLOAD", "No amount")
        if (amount <= 0 || amount > store.authorizationLimit) {
            return Reply.json(mapOf("remoteTransactionId" to "", "error" to "AMOUNT_UNAUTHORIZED", "redirectUrl" to null))
        }
        val wallet = wallets[body.text("walletId")] ?: wallets.values.lastOrNull { it.userId == user.id && it.merchantId != null }
            ?: throw ApiError(409, "STATE_INVALID", "No wallet with a merchant")
        val merchant = store.merchants.getValue(wallet.merchantId!!)
        val id = UUID.randomUUID().toString()
        remotes[id] = JsonObject().apply {
            addProperty("id", id); addProperty("userId", user.id); addProperty("walletId", wallet.id)
            addProperty("merchantId", wallet.merchantId); addProperty("merchantName", merchant.text("name"))
            addProperty("amount", amount); addProperty("currency", merchant.getAsJsonObject("location")?.text("currencyCode"))
            addProperty("createdAt", System.currentTimeMillis())
        }
        return Reply.json(mapOf("remoteTransactionId" to id, "error" to null, "redirectUrl" to "${BackendServer.start()}pay/$id"))
    }

    /** The customer pays the link with a card: {pan, expiry (MMYY)}; the transaction is made for the merchant. */
    private fun payLink(call: Call): Reply {
        val remote = remote(call.params.getValue("id"))
        if (remoteStatus(remote) != "PENDING") throw ApiError(409, "INVALID_TRANSACTION", "Link ${remoteStatus(remote)}")
        val pan = call.json.text("pan")?.filter { it.isDigit() } ?: throw ApiError(400, "INVALID_PAYLOAD", "No card")
        val luhn = pan.reversed().mapIndexed { i, c -> c.digitToInt().let { if (i % 2 == 1) (it * 2).let { d -> d / 10 + d % 10 } else it } }.sum() % 10 == 0
        if (pan.length !in 12..19 || !luhn) throw ApiError(400, "CUSTOMER_INVALID_NUMBER", "Invalid card number")
        val user = store.users.getValue(remote.get("userId").asInt)
        remote.add("transaction", AppEndpoints.newTransaction(user, remote.get("merchantId").asInt, remote.get("amount").asLong, mapOf(
            "walletId" to remote.text("walletId"), "paymentMode" to "LINK", "status" to "ACCEPTED", "result" to "APPROVED",
            "maskedPan" to pan.take(6) + "*".repeat(pan.length - 10) + pan.takeLast(4), "authorizationMode" to "ONLINE",
        )))
        return Reply.json(mapOf("status" to "PAID"))
    }

    /** Refunds a paid transaction (originalTransactionId) in full or in part. */
    private fun remoteRefund(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val original = store.transaction(body.number("originalTransactionId")?.toInt()) ?: throw ApiError(404, "NOT_FOUND", "Unknown transaction")
        store.checkMerchant(user, original.get("merchantId").asInt)
        val amount = body.number("amount")?.toLong() ?: original.get("amountMinor").asLong
        if (original.text("result") != "APPROVED" || amount <= 0 || amount > original.get("amountMinor").asLong) {
            return Reply.json(mapOf("remoteTransactionId" to "", "error" to "AMOUNT_UNAUTHORIZED", "redirectUrl" to null))
        }
        val refund = AppEndpoints.newTransaction(user, original.get("merchantId").asInt, amount, mapOf(
            "type" to "REFUND", "status" to "ACCEPTED", "result" to "APPROVED", "refundOf" to original.get("id").asInt,
            "walletId" to original.text("walletId"), "paymentMode" to original.text("paymentMode"),
        ))
        if (amount == original.get("amountMinor").asLong) original.addProperty("status", "REFUNDED")
        return Reply.json(mapOf("remoteTransactionId" to refund.text("uuid"), "error" to null, "redirectUrl" to null))
    }
}
