/*
 * Stand-in for the app's tracing library (lib.*, an in-house wrapper of OkHttp and Jaeger that no
 * registry serves). It does the work the app asks of it: spans with tags, kept through the app's
 * TraceStorage as Jaeger Thrift spans and posted in batches (Thrift binary) to the traces URL.
 */
package lib

import android.os.Bundle
import androidx.core.util.Pair
import io.jaegertracing.thriftjava.Batch
import io.jaegertracing.thriftjava.Process
import io.jaegertracing.thriftjava.Span
import io.jaegertracing.thriftjava.Tag
import io.jaegertracing.thriftjava.TagType
import java.io.IOException
import java.security.SecureRandom
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TBinaryProtocol

typealias HttpClient = OkHttpClient

/** Where finished spans wait until they are sent. */
interface TraceStorage {
    fun clear()
    fun get(): MutableList<Span>
    fun ensureBundle(original: Bundle?): Bundle
    @Throws(IOException::class)
    fun saveSpans(spans: List<Span>?)
}

/** Turns a tag (an enum key and its value) into the key and value the traces carry. */
interface TagEncoder {
    fun encodeIntTag(key: Enum<*>?, value: Int): Pair<String, Int>
    fun encodeBoolTag(key: Enum<*>?, value: Boolean): Pair<String, Boolean>
    fun encodeStringTag(key: Enum<*>?, value: String?): Pair<String, String?>
    fun encodeBytesTag(key: Enum<*>?, value: ByteArray?): Pair<String, ByteArray?>
    fun encodeObjectTag(key: Enum<*>?, value: Any?): Pair<String, Any?>
    fun encodeEnumTag(key: Enum<*>?, value: Enum<*>?): Pair<String, Enum<*>?>
}

interface HttpClientProvider {
    fun createHttpClient(): HttpClient
}

/** Who sends the traces: an identifier of this installation and the service name. */
class TraceContext(val id: String, val name: String)

object DebugLog {
    fun log(message: String) = android.util.Log.d("Tracing", message)
}

class Tracer private constructor(private val builder: Builder) {
    private val random = SecureRandom()
    private val registered = HashMap<String, Map<String, String>?>()
    private val reporter = Reporter()
    private val sender = Sender()
    private var client: HttpClient? = null

    class Reporter {
        /** When false, finished spans are dropped. */
        var isEnabled = true
    }

    class Sender {
        /** Seconds to wait before a batch is sent; 0 sends at once. */
        var timeout = 5
    }

    class Builder {
        internal var serviceName = ""
        internal var url = ""
        internal var tag = ""
        internal var storage: TraceStorage? = null
        internal var encoder: TagEncoder? = null
        internal var clientProvider: HttpClientProvider? = null
        internal var identity: TraceContext? = null
        internal var retries = 1
        internal var batchSize = 1
        internal var filter: (Span) -> Boolean = { true }

        fun withServiceName(name: String) = apply { serviceName = name }
        fun withOperation(tracesUrl: String) = apply { url = tracesUrl }
        fun withTag(value: String) = apply { tag = value }
        fun withListener(value: TraceStorage) = apply { storage = value }
        fun withCallback(value: TagEncoder) = apply { encoder = value }
        fun withNotifier(value: HttpClientProvider) = apply { clientProvider = value }
        fun withIdentity(value: TraceContext) = apply { identity = value }
        fun withRetries(value: Int) = apply { retries = value }
        fun withBatchSize(value: Int) = apply { batchSize = value }
        fun withFilter(value: (Span) -> Boolean) = apply { filter = value }
        fun build() = Tracer(this)
    }

    fun reporter() = reporter

    fun sender() = sender

    /** Keeps the attributes of a span under [name], for the flows that look it up later. */
    fun register(name: String, attributes: Map<String, String>?) {
        registered[name] = attributes
    }

    fun createSpan(): TraceSpan = TraceSpan(this, random.nextLong(), random.nextLong(), builder.encoder)

    internal fun finished(span: Span) {
        if (!reporter.isEnabled || !builder.filter(span)) return
        val storage = builder.storage ?: return
        val stored = storage.get().apply { add(span) }
        storage.saveSpans(stored)
        if (stored.size >= builder.batchSize || sender.timeout == 0) flush()
    }

    /** Posts the stored spans; the app's client clears them once the backend accepted them. */
    fun flush() {
        val storage = builder.storage ?: return
        val spans = storage.get()
        if (spans.isEmpty() || builder.url.isEmpty()) return
        val process = Process(builder.serviceName).setTags(listOf(Tag("id", TagType.STRING).setVStr(builder.identity?.id)))
        val body = TSerializer(TBinaryProtocol.Factory()).serialize(Batch(process, spans))
        val request = Request.Builder().url(builder.url)
            .post(body.toRequestBody("application/vnd.apache.thrift.binary".toMediaType())).build()
        val http = client ?: builder.clientProvider?.createHttpClient()?.also { client = it } ?: return
        Thread {
            for (attempt in 1..builder.retries) {
                try {
                    http.newCall(request).execute().use { if (it.isSuccessful) return@Thread }
                } catch (e: IOException) {
                    DebugLog.log("Sending traces failed: $e")
                }
            }
        }.start()
    }

    fun close() {
        flush()
        reporter.isEnabled = false
    }
}
