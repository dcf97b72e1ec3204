/*
 * Stand-in for the app's and the SDK's backend (REST app/..., supervised/..., sdk/..., wb, /v3/nonces),
 * which can't be had here. A small HTTP server (the JDK's com.sun.net.httpserver) that listens on
 * 127.0.0.1 on a free port and does the work from the requests: users and merchants from
 * backend-data.json, tokens, receipts, statistics, wallets, attestation, authorization.
 * start() returns the base URL and sets it as the setting sps.backend.url that the app reads.
 * Routes: AppEndpoints.kt (app, supervised) and SdkEndpoints.kt (sdk, wb, /v3/nonces).
 */
package com.cysafen.cbp.sps.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A request as the handlers see it: path parameters, headers, query and the body read as JSON. */
class Call(
    val method: String,
    val path: String,
    private val exchange: HttpExchange,
    val params: Map<String, String>,
    val body: ByteArray,
) {
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** The body as JSON; an empty or non-JSON body reads as an empty object. */
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrElse { JsonObject() }
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)?.takeIf { it.isNotBlank() }

    /** The app sends its token as X-Auth-Token, the SDK as Authorization (maybe with a Bearer prefix). */
    fun token(): String? = (header("X-Auth-Token") ?: header("Authorization"))?.removePrefix("Bearer ")?.trim()
}

/** An answer: a status, and a JSON value or raw bytes. */
class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json") {
    companion object {
        fun json(value: Any?, status: Int = 200) =
            Reply(status, (if (value == null) "{}" else BackendServer.gson.toJson(value)).toByteArray())

        fun text(text: String, type: String = "text/plain") = Reply(200, text.toByteArray(), "$type; charset=utf-8")
    }
}

/**
 * A refusal, sent with its HTTP status as {code, error, message} (the app's ErrorBody) and
 * {errorType, errorName, errorMessage} (the SDK's ErrorDetails); codes name the clients' errors
 * (TOKEN_EXPIRED, INVALID_AUTHENTICATION, SECURITY_DEVICE_NOT_ELIGIBLE, ...).
 */
class ApiError(val status: Int, val code: String, message: String) : RuntimeException(message)

object BackendServer {
    /** The setting that points the app and the SDK at this server. */
    const val URL_PROPERTY = "sps.backend.url"

    val gson: Gson = GsonBuilder().serializeNulls().create()

    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    @Volatile private var store: BackendStore? = null

    /** The data of the running server: users, merchants, sessions, transactions, wallets. */
    @JvmStatic
    fun store(): BackendStore = store ?: throw IllegalStateException("backend stand-in not started")

    /** Starts the server once on 127.0.0.1 and a free port, and returns its base URL (ending in /). */
    @JvmStatic
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        store = BackendStore.load()
        routes.clear()
        AppEndpoints.register()
        SdkEndpoints.register()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { handle(it) }
        http.executor = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        http.start()
        server = http
        return baseUrl(http).also { System.setProperty(URL_PROPERTY, it) }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        store = null
        System.clearProperty(URL_PROPERTY)
    }

    private fun baseUrl(http: HttpServer) = "http://127.0.0.1:${http.address.port}/"

    /** Declares a route; {name} in the pattern matches one path segment, read back from Call.params. */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.trim('/').replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes.add(Route(method, regex, names, handler))
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.trim('/')
            val body = exchange.requestBody.readBytes()
            val matches = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
            val (route, match) = matches.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw ApiError(if (matches.isEmpty()) 404 else 405, "NOT_FOUND", "No route for ${exchange.requestMethod} /$path")
            val params = route.names.zip(match.groupValues.drop(1)).toMap()
            route.handler(Call(exchange.requestMethod, path, exchange, params, body))
        } catch (e: ApiError) {
            errorReply(e.status, e.code, e.message)
        } catch (e: Exception) {
            errorReply(400, "INVALID_PAYLOAD", e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        // 204 and 304 carry no body; every other answer sends its bytes with their length
        val noBody = reply.status == 204 || reply.status == 304
        exchange.sendResponseHeaders(reply.status, if (noBody) -1 else reply.body.size.toLong())
        if (!noBody) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    private fun errorReply(status: Int, code: String, message: String?) = Reply.json(mapOf(
        "code" to code, "error" to code, "message" to message, "errorType" to code, "errorName" to code, "errorMessage" to message,
    ), status)

    /** README start command: runs the server until the process is stopped. */
    @JvmStatic
    fun main(args: Array<String>) {
        println("Backend stand-in listening on ${start()}")
        Thread.currentThread().join()
    }
}

/** Reads a member as text whatever its JSON type, or null. */
fun JsonObject.text(name: String): String? =
    get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

fun JsonObject.number(name: String): Double? = text(name)?.toDoubleOrNull()

/** The first member of the object, searched depth first, that has one of the names. */
fun JsonElement.find(vararg names: String): JsonElement? {
    if (isJsonObject) {
        for (name in names) asJsonObject.get(name)?.takeIf { !it.isJsonNull }?.let { return it }
        for ((_, value) in asJsonObject.entrySet()) value.find(*names)?.let { return it }
    } else if (isJsonArray) {
        for (value in asJsonArray) value.find(*names)?.let { return it }
    }
    return null
}
