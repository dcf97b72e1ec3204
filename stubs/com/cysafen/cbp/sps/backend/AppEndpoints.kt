/*
 * Stand-in for the app's backend API (part of the backend stand-in, see BackendServer): login, SSO
 * login, tokens, configuration, merchants, receipts, statistics, refunds, at the paths of the app's
 * Retrofit interfaces (ui.LoginClient, ui.ReceiptsApi, ...). Passwords come RSA-encrypted
 * (DataManager.encryptPassword). Errors answer {code, error, message}: 400 INVALID_AUTHENTICATION,
 * 401 WRONG_TOKEN / TOKEN_EXPIRED / PERMISSION, 404 for what isn't there (an unknown or expired token
 * on app/token/validity, an unknown refresh token).
 */
package com.cysafen.cbp.sps.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object AppEndpoints {

    private val store get() = BackendServer.store()

    fun register() {
        for (path in listOf("app/login", "supervised/authenticate")) BackendServer.route("POST", path) { login(it) }
        BackendServer.route("POST", "app/login/sso") { loginSso(it) }
        BackendServer.route("POST", "app/token/refresh") { refresh(it) }
        BackendServer.route("GET", "app/token/validity") { call ->
            val session = store.sessions[call.token()]
            if (session == null || session.expiresAt < System.currentTimeMillis()) throw ApiError(404, "NOT_FOUND", "Token not valid")
            Reply.json(mapOf("valid" to true, "expiresAt" to isoDate(session.expiresAt)))
        }
        BackendServer.route("PUT", "app/users/password") { updatePassword(it) }
        BackendServer.route("POST", "app/reset_password/init") { resetPassword(it) }
        BackendServer.route("POST", "app/permissions/check") { call ->
            val user = store.user(call.token())
            val required = call.json.number("role")?.toInt() ?: 1
            // Roles rank 1 (administrator) to 3 (cashier): a user holds every role below its own
            if (user.role > required) throw ApiError(401, "PERMISSION", "Role $required needed")
            Reply.json(null)
        }
        BackendServer.route("GET", "app/config") { call ->
            store.session(call.token())
            Reply.json(configJson())
        }
        BackendServer.route("GET", "app/merchants/{id}") { call ->
            val user = store.user(call.token())
            val id = call.params.getValue("id").toIntOrNull()
            store.checkMerchant(user, id)
            val data = merchantJson(store.merchants.getValue(id!!))
            Reply.json(mapOf("data" to data, "merchant" to data))
        }
        BackendServer.route("POST", "app/transactions") { saveReceipt(it) }
        BackendServer.route("POST", "app/transactions/search") { call ->
            val user = store.user(call.token())
            val matches = search(user, call.json)
            val offset = call.json.number("offset")?.toInt() ?: 0
            val limit = call.json.number("limit")?.toInt() ?: 20
            val page = JsonArray().apply { matches.drop(offset).take(limit).forEach { add(it) } }
            Reply.json(mapOf("count" to page.size(), "total" to matches.size, "results" to page, "items" to page))
        }
        BackendServer.route("PUT", "app/transactions/update-metadata") { call ->
            val user = store.user(call.token())
            val transaction = ownTransaction(user, call.json.number("id")?.toInt())
            val metadata = metadataMap(transaction)
            call.json.getAsJsonArray("metadata")?.forEach { metadata[it.asJsonObject.text("key")!!] = it.asJsonObject.text("value") ?: "" }
            transaction.add("metadata", BackendStore.metadata(metadata))
            Reply.json(transaction)
        }
        BackendServer.route("POST", "app/payments/send/{id}") { sendReceipt(it) }
        BackendServer.route("POST", "app/exports/transactions") { call ->
            val user = store.user(call.token())
            Reply.text(exportCsv(search(user, call.json), call.json), "text/csv")
        }
        BackendServer.route("POST", "app/statistics/transactions") { statistics(it) }
        BackendServer.route("POST", "supervised/refund") { refund(it) }
    }

    // ---- users and tokens ----

    private fun login(call: Call): Reply {
        val body = call.json
        val user = store.userByEmail(body.text("email") ?: body.text("username"))
        if (user == null || user.password != store.password(body.text("password"))) {
            throw ApiError(400, "INVALID_AUTHENTICATION", "Wrong e-mail or password")
        }
        return Reply.json(loginJson(user, store.openSession(user)))
    }

    /**
     * The SSO token comes from the identity provider: a JWT whose payload names the user
     * (email, upn or preferred_username). The app then uses that same token as its session token.
     */
    private fun loginSso(call: Call): Reply {
        val token = call.json.text("token") ?: throw ApiError(400, "INVALID_AUTHENTICATION", "No SSO token")
        val claims = runCatching {
            val payload = token.split(".")[1]
            com.google.gson.JsonParser.parseString(String(java.util.Base64.getUrlDecoder().decode(payload))).asJsonObject
        }.getOrNull() ?: throw ApiError(400, "INVALID_AUTHENTICATION", "Malformed SSO token")
        val user = store.userByEmail(claims.text("email") ?: claims.text("upn") ?: claims.text("preferred_username"))
        if (user == null || !user.sso) throw ApiError(400, "INVALID_AUTHENTICATION", "No SSO account")
        val exp = claims.number("exp")?.toLong()
        if (exp != null && exp * 1000 < System.currentTimeMillis()) throw ApiError(401, "TOKEN_EXPIRED", "SSO token expired")
        return Reply.json(loginJson(user, store.openSession(user, token)))
    }

    private fun refresh(call: Call): Reply {
        val refreshToken = call.header("X-Refresh-Token") ?: call.json.text("refreshToken") ?: call.query["refreshToken"]
        val old = store.sessions.values.firstOrNull { it.refreshToken == refreshToken }
            ?: throw ApiError(404, "NOT_FOUND", "Unknown refresh token")
        store.sessions.remove(old.token)
        val session = store.openSession(store.users.getValue(old.userId))
        return Reply.json(mapOf("token" to session.token, "refreshToken" to session.refreshToken))
    }

    private fun updatePassword(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val old = store.password(body.text("lastPassword"))
        val new = store.password(body.text("newPassword"))
        if (old != user.password) throw ApiError(400, "INVALID_AUTHENTICATION", "Wrong password")
        if (new.isNullOrBlank() || new.length < 8) throw ApiError(400, "INVALID_PASSWORD", "New password too short")
        user.password = new
        user.firstLogin = false
        return Reply.json(null)
    }

    /** Records the reset mail for a known user; unknown names get the same answer, telling nothing. */
    private fun resetPassword(call: Call): Reply {
        val name = call.json.text("username") ?: call.json.text("email")
        store.userByEmail(name)?.let { user ->
            store.outbox.add(JsonObject().apply {
                addProperty("to", user.email)
                addProperty("subject", "Password reset")
                addProperty("resetToken", BackendStore.randomHex(16))
            })
        }
        return Reply.json(null)
    }

    /** One body for both login answers: the e-mail login (token, profile, role) and the SSO one (user). */
    private fun loginJson(user: UserRecord, session: Session): Map<String, Any?> {
        val merchantIds = user.merchantIds.map { mapOf("id" to it) }
        val profile = mapOf(
            "id" to user.id, "externalId" to user.externalId, "firstName" to user.firstName,
            "lastName" to user.lastName, "email" to user.email, "merchantIds" to merchantIds,
        )
        return mapOf(
            "token" to session.token,
            "refreshToken" to session.refreshToken,
            "expiresAt" to isoDate(session.expiresAt),
            "profile" to profile,
            "role" to mapOf("roleNumber" to user.role, "roleId" to user.role),
            "user" to profile + mapOf(
                "initials" to "${user.firstName.take(1)}${user.lastName.take(1)}",
                "isFirstLoginPassword" to user.firstLogin,
                "belongsToMerchant" to user.merchantIds.isNotEmpty(),
                "profiles" to merchantIds,
                "paymentMethods" to listOf("CARD", "LINK"),
            ),
            "currentProfile" to mapOf("index" to user.role, "id" to user.merchantIds.firstOrNull()),
        )
    }

    private fun configJson(): Map<String, Any?> {
        val config = store.config
        return mapOf(
            "receiptUrl" to config.text("receiptUrl"), "frontUrl" to config.text("receiptUrl"),
            "faqUrl" to config.text("faqUrl"), "frontFaq" to config.text("faqUrl"),
            "guideUrl" to config.text("guideUrl"), "frontGuide" to config.text("guideUrl"),
            "appVersionRecommended" to config.text("appVersionRecommended"),
        )
    }

    // ---- merchants ----

    /** A merchant as the app reads it: details (address), footer (location), properties, stores. */
    fun merchantJson(merchant: JsonObject): JsonObject = merchant.deepCopy().apply {
        remove("stores")
        add("details", get("address"))
        add("footer", get("location"))
        if (!has("properties")) add("properties", JsonArray())
        add("subMerchants", JsonArray().apply { merchant.getAsJsonArray("stores")?.forEach { add(merchantJson(it.asJsonObject)) } })
        add("items", JsonArray())
    }

    // ---- receipts ----

    /**
     * A transaction as the backend keeps it: amounts in major units, plus amountMinor; the merchant
     * (entity) and the user who took it.
     */
    fun newTransaction(user: UserRecord, merchantId: Int, amountMinor: Long, fields: Map<String, Any?>): JsonObject {
        val merchant = store.merchants.getValue(merchantId)
        val location = merchant.getAsJsonObject("location")
        val currency = currencyOf(location?.text("currencyCode"))
        val now = System.currentTimeMillis()
        val transaction = JsonObject().apply {
            addProperty("id", store.newTransactionId())
            addProperty("uuid", UUID.randomUUID().toString())
            addProperty("merchantId", merchantId)
            addProperty("merchantContractCode", merchant.text("contractCode"))
            addProperty("merchantCategoryCode", location?.text("categoryCode"))
            addProperty("transactionDate", isoDate(now))
            addProperty("localDatetime", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(Date(now)))
            addProperty("amountMinor", amountMinor)
            addProperty("amount", amountMinor / Math.pow(10.0, currency.defaultFractionDigits.toDouble()))
            addProperty("currency", currency.currencyCode)
            addProperty("userId", user.id)
            addProperty("type", "DEBIT")
            addProperty("saved", false)
            add("metadata", JsonArray())
            add("user", BackendServer.gson.toJsonTree(mapOf("id" to user.id, "firstName" to user.firstName, "lastName" to user.lastName, "email" to user.email)))
            add("entity", BackendServer.gson.toJsonTree(mapOf("id" to merchantId, "name" to merchant.text("name"), "terminalId" to location?.text("terminalId"))))
            fields.forEach { (k, v) -> add(k, BackendServer.gson.toJsonTree(v)) }
        }
        store.transactions.add(transaction)
        return transaction
    }

    private fun currencyOf(code: String?): Currency =
        Currency.getAvailableCurrencies().firstOrNull { it.numericCode.toString() == code?.trimStart('0') || it.currencyCode == code }
            ?: Currency.getInstance("EUR")

    private fun ownTransaction(user: UserRecord, id: Int?): JsonObject {
        val transaction = store.transaction(id) ?: throw ApiError(404, "NOT_FOUND", "Unknown transaction $id")
        store.checkMerchant(user, transaction.get("merchantId").asInt)
        if (user.role > 2 && transaction.get("userId").asInt != user.id) throw ApiError(401, "PERMISSION", "Not your transaction")
        return transaction
    }

    /** Marks a transaction that the SDK authorized as saved by the app; the amount must agree (a completed pre-authorization's app receipt keeps the authorized one). */
    private fun saveReceipt(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val transaction = ownTransaction(user, (body.number("transactionId") ?: body.number("id"))?.toInt())
        val amount = body.number("amount")
        val authorized = transaction.get("authorizedMinor")?.asLong
        if (amount != null && amount != transaction.get("amount").asDouble && amount.toLong() != transaction.get("amountMinor").asLong &&
            amount.toLong() != authorized && amount != authorized?.div(100.0)) {
            throw ApiError(400, "INVALID_RECEIPT", "Amount does not match the transaction")
        }
        transaction.addProperty("saved", true)
        return Reply.json(transaction)
    }

    private fun sendReceipt(call: Call): Reply {
        val user = store.user(call.token())
        val transaction = ownTransaction(user, call.params.getValue("id").toIntOrNull())
        val email = call.json.text("email")?.takeIf { it.isNotBlank() }
        val phone = call.json.text("phoneNumber")?.takeIf { it.isNotBlank() }
        if (email != null && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiError(400, "INVALID_EMAIL", "Invalid e-mail")
        if (phone != null && !Regex("\\+?[0-9 ]{6,20}").matches(phone)) throw ApiError(400, "INVALID_PHONE", "Invalid phone number")
        val to = email ?: phone ?: throw ApiError(400, "INVALID_RECIPIENT", "No e-mail or phone number")
        val message = JsonObject().apply {
            addProperty("to", to)
            addProperty("channel", if (email != null) "EMAIL" else "SMS")
            addProperty("lang", call.json.text("lang"))
            addProperty("text", "${transaction.getAsJsonObject("entity")?.text("name")}: " +
                "${transaction.text("amount")} ${transaction.text("currency")} on ${transaction.text("transactionDate")}")
        }
        store.outbox.add(message)
        return Reply.json(message)
    }

    /**
     * The transactions that a search, an export or a statistic covers: the filters (merchantId
     * required, userId, startDate/endDate, onlyTips, transactionId, uuid, or any other field), sorted.
     */
    fun search(user: UserRecord, body: JsonObject): List<JsonObject> {
        val filters = body.getAsJsonObject("filters") ?: body.getAsJsonObject("filter") ?: JsonObject()
        val merchantId = (filters.number("merchantId") ?: body.number("merchantId") ?: body.number("entityId"))?.toInt()
        store.checkMerchant(user, merchantId)
        val ownOnly = user.role > 2
        var list = synchronized(store.transactions) { store.transactions.toList() }.filter { t ->
            t.get("merchantId").asInt == merchantId && (!ownOnly || t.get("userId").asInt == user.id) &&
                filters.entrySet().all { (key, value) ->
                    when {
                        value.isJsonNull -> true
                        key == "merchantId" -> true
                        key == "startDate" -> normalDate(t.text("transactionDate")!!) >= normalDate(value.asString)
                        key == "endDate" -> normalDate(t.text("transactionDate")!!) <= normalDate(value.asString, true)
                        key == "onlyTips" -> !value.asBoolean || tip(t) > 0
                        key == "transactionId" -> t.text("id") == value.asString
                        t.has(key) -> t.text(key).equals(value.asString, ignoreCase = true)
                        else -> true
                    }
                }
        }
        val sorts = body.getAsJsonObject("sorts") ?: JsonObject().apply { addProperty("id", body.text("sortOrder") ?: "DESC") }
        for ((field, direction) in sorts.entrySet().reversed()) {
            val comparator = compareBy<JsonObject> { it.number(field) ?: 0.0 }.thenBy { it.text(field) ?: "" }
            list = list.sortedWith(if (direction.asString.equals("DESC", true)) comparator.reversed() else comparator)
        }
        return list
    }

    private fun metadataMap(t: JsonObject): LinkedHashMap<String, String> =
        LinkedHashMap<String, String>().apply { t.getAsJsonArray("metadata")?.forEach { put(it.asJsonObject.text("key")!!, it.asJsonObject.text("value") ?: "") } }

    /** The tip of a transaction in major units, from its gratuity metadata. */
    private fun tip(t: JsonObject): Double {
        val metadata = metadataMap(t)
        metadata.entries.firstOrNull { it.key.contains("gratuity", true) && it.key.contains("float", true) }?.let { return it.value.toDoubleOrNull() ?: 0.0 }
        val minor = metadata.entries.firstOrNull { it.key.contains("gratuity", true) || it.key.contains("tip", true) }?.value?.toDoubleOrNull()
        return (minor ?: 0.0) / 100
    }

    /** Receipts as CSV: one column a field, renamed through translate, less the hidden ones. */
    private fun exportCsv(list: List<JsonObject>, body: JsonObject): String {
        val hide = body.getAsJsonArray("hide")?.map { it.asString }.orEmpty()
        val translate = body.getAsJsonObject("translate")
        val columns = listOf("id", "transactionDate", "amount", "currency", "type", "status", "result", "maskedPan", "authorizationCode", "uuid")
            .filter { it !in hide }
        val header = columns.joinToString(";") { translate?.text(it) ?: it }
        return (listOf(header) + list.map { t -> columns.joinToString(";") { t.text(it) ?: "" } }).joinToString("\n", postfix = "\n")
    }

    /** Totals by day (scale "day") or by month (scale "month"): all, pre-authorizations, tips. */
    private fun statistics(call: Call): Reply {
        val user = store.user(call.token())
        val scale = call.json.text("scale")?.lowercase() ?: "day"
        val transactions = search(user, call.json).filter { it.text("result") == "APPROVED" }
        val buckets = LinkedHashMap<String, Array<Pair<Double, Int>>>()
        for (t in transactions.sortedBy { it.text("transactionDate") }) {
            val date = t.text("transactionDate")!!.take(if (scale.startsWith("month")) 7 else 10)
            val bucket = buckets.getOrPut(date) { Array(3) { 0.0 to 0 } }
            val sign = if (t.text("type") == "REFUND") -1 else 1
            val amount = t.get("amount").asDouble * sign
            bucket[0] = (bucket[0].first + amount) to (bucket[0].second + 1)
            if (t.text("completionMode") == "PRE_AUTH" || t.text("type") == "PREAUTH") bucket[1] = (bucket[1].first + amount) to (bucket[1].second + 1)
            tip(t).takeIf { it > 0 }?.let { bucket[2] = (bucket[2].first + it) to (bucket[2].second + 1) }
        }
        val result = buckets.map { (date, b) ->
            mapOf("date" to date, "total" to detail(b[0]), "preAuth" to detail(b[1]), "tips" to detail(b[2]))
        }
        return Reply.json(mapOf("result" to result, "currency" to transactions.firstOrNull()?.text("currency")))
    }

    private fun detail(p: Pair<Double, Int>) = mapOf("value" to Math.round(p.first * 100) / 100.0, "count" to p.second)

    /** Refunds a transaction in full or in part, never beyond what is left of it. */
    private fun refund(call: Call): Reply {
        val user = store.user(call.token())
        val body = call.json
        val original = ownTransaction(user, (body.number("originalTransactionId") ?: body.number("transactionId") ?: body.number("id"))?.toInt())
        if (original.text("result") != "APPROVED" || original.text("type") == "REFUND") throw ApiError(400, "INVALID_TRANSACTION", "Not refundable")
        val refunded = synchronized(store.transactions) {
            store.transactions.filter { it.text("type") == "REFUND" && it.text("result") == "APPROVED" && it.text("refundOf") == original.text("id") }.sumOf { it.get("amountMinor").asLong }
        }
        val left = original.get("amountMinor").asLong - refunded
        val amount = body.number("amount")?.toLong() ?: left
        if (amount <= 0 || amount > left) throw ApiError(400, "INVALID_AMOUNT", "Refund exceeds what is left ($left)")
        val refund = newTransaction(user, original.get("merchantId").asInt, amount, mapOf(
            "type" to "REFUND", "status" to "ACCEPTED", "result" to "APPROVED", "refundOf" to original.get("id").asInt,
            "walletId" to original.text("walletId"), "maskedPan" to original.text("maskedPan"),
        ))
        if (amount == left) original.addProperty("status", "REFUNDED")
        return Reply.json(refund)
    }

    fun isoDate(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    /** "2024-05-01", "2024-05-01 10:00" or "2024-05-01T10:00:00Z" as yyyy-MM-ddTHH:mm:ss, to compare as text. */
    private fun normalDate(text: String, endOfDay: Boolean = false): String {
        val t = text.replace(' ', 'T').removeSuffix("Z")
        return if (t.length <= 10) t + (if (endOfDay) "T23:59:59" else "T00:00:00") else t.take(19).padEnd(19, '0')
    }
}
