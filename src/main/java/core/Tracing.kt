package core

import java.security.MessageDigest

/** What a span traces: the operation name the SDK's flows give it. */
enum class TraceOperation {
    ON_RESUME, SDK_CALL, WORKER_FAILURE, INIT_SDK, KEY_REQUEST, CHECK, ELIGIBILITY, ELIGIBILITY_REQUEST,
    SIGN_UP, MPA_CREATION_READY, SET_CVM_REQUESTED, ASSOCIATE_MERCHANT, FETCH_MERCHANT_CONFIGURATION,
    REFRESH_KEYS, FETCH_CERTIFICATE, ATTESTATION, ATTESTATION_INIT, ATTESTATION_VALIDATION, REQUEST, SERVER,
    SEND_EVENT, SEND_REQUEST, SUBMIT, REFUND, CARD_READ_FINISHED, KERNEL_SELECTED, PAYMENT_ACCEPTED, ROOT, REGISTRATION,
    SPAN_NAME, QUERY_RECORDS, REPORT_EVENT, SEND_CODED_EVENT, SEND_MESSAGE, SUBMIT_RECORD
}

/** Where a span stands: its kind (client call, backend, notification, ...). */
enum class TraceContext {
    DEFAULT, INTERNAL, CLIENT, BACKEND, SEND, KIND_PRIMARY, KIND_NOTIFY, CARD
}

/** The attribute keys of a span. */
enum class SpanTag {
    SDK_NAME, LIBRARY_VERSION, CONFIG_NAME, CONFIG_VERSION, CONFIG_VARIANT, DEVICE_MODEL, OS_VERSION, OPERATION,
    CONTEXT, EXTENDED_QUERY_OUTPUT, BASIC_QUERY_OUTPUT, ENVIRONMENT, DEVICE_PROPERTY, PLAYER_FLAGS, PUSH_VERSION,
    SOURCE, ALTERNATE_SOURCE, EXTRACTED_VALUE, ERROR, ERROR_TYPE, ERROR_MESSAGE, STATUS, START_TIME, END_TIME,
    DURATION, CALLBACK_NAME, TIMESTAMP, ORIGIN, REASON, KERNEL, TRANSACTION_INFO, AMOUNT, APPROVED, AUTHORIZED,
    CODE, CURRENCY_CODE, ITEMS, KEY_CHAR, LABELS, NOTE, ONLINE, PAYMENT_PROFILE, REQUEST_SENT, RESPONSE,
    SUBTITLE, TITLE, TYPE
}

class SpanEndException(message: String) : Exception(message)

/** One traced operation: its attributes, children and timing, kept until the tracer reports it. */
class Span(private val id: String) {
    private val attributes = LinkedHashMap<String, Any?>()
    private val children = ArrayList<Pair<String, String>>()
    private var traceId: String? = null
    private var ended = false

    fun spanId(): String = id
    fun setTraceId(traceId: String) { this.traceId = traceId }
    fun setValue(key: SpanTag, value: Any?) { attributes[key.name] = value }
    fun setString(key: SpanTag, value: String) = setValue(key, value)
    fun setInt(key: SpanTag, value: Int) = setValue(key, value)
    fun setBoolean(key: SpanTag, value: Boolean) = setValue(key, value)
    fun createChild(name: String, value: String): Span? {
        children.add(name to value)
        return Span("$id/${children.size}")
    }
    fun snapshot(): Map<String, Any?> = HashMap(attributes).apply { put("traceId", traceId); put("children", ArrayList(children)) }
    fun flush() {}
    fun end() {
        if (ended) throw SpanEndException("span $id already ended")
        ended = true
    }
}

/** Collects the spans the SDK reports while tracing is open. */
class Tracer {
    val reported = java.util.concurrent.ConcurrentHashMap<String, Map<String, Any?>?>()
    private var next = 0
    @Synchronized fun startSpan(): Span = Span((++next).toString())
    fun report(traceId: String?, snapshot: Map<String, Any?>?) { if (traceId != null) reported[traceId] = snapshot }
}

/**
 * The SDK's tracing: open only while the app keeps a [Tracer] in it; without one, SpanWrapper
 * traces nothing. Holds the spans of the running operations.
 */
class Tracing private constructor() {
    @Volatile
    private var tracer: Tracer? = null
    private val open = java.util.concurrent.CopyOnWriteArrayList<Any>()

    fun tracer(): Tracer? = tracer

    fun open(tracer: Tracer) { this.tracer = tracer }

    fun register(span: Any) { open.add(span) }

    fun close(traceSdkReadyEvent: Boolean, traceSdkDestroyEvent: Boolean) {
        open.clear()
        tracer = null
    }

    companion object Factory {
        private val shared = Tracing()
        val factory: Factory get() = Factory
        val provider: Factory get() = Factory

        /** Obfuscated entries: key sum 0 gives the shared tracing; key sum 1 registers the span in args[1]. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> shared
            1 -> (args[0] as Tracing).register(args[1]!!)
            else -> throw IllegalArgumentException("Tracing.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

typealias TraceRegistry = Tracing

/** The request ids (user, session) that the current operation's traces carry. */
class Trace private constructor() {
    @Volatile var correlationId: Int? = null
        private set
    @Volatile var reqId: String? = null
        private set

    fun setReqId(correlationId: Int?, reqId: String?) {
        this.correlationId = correlationId
        this.reqId = reqId
    }

    companion object {
        val shared = Trace()
    }
}

object Hashing {
    fun digest(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}

typealias SpanEvents = TraceOperation
typealias SpanKinds = TraceContext
