package com.cysafen.cbp.sps.app.tracing

import android.os.Bundle
import androidx.core.util.Pair
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.Logger
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.shared.BackendInfo
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import io.jaegertracing.thriftjava.Span
import okhttp3.Interceptor as HttpInterceptor
import okhttp3.Response as HttpResponse
import com.cysafen.cbp.sps.app.helpers.bytesToHex
import com.cysafen.cbp.sps.app.helpers.sha256
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.AppContextHolder
import lib.AppInitializer
import lib.DebugLog
import lib.HttpClient
import lib.HttpClientProvider
import lib.TagEncoder
import lib.Tracer
import lib.TraceContext
import lib.TraceStorage

/**
 * Singleton class that manages distributed tracing.
 *
 * This class handles the initialization of Tracer, the tracking of open spans,
 * and the storage of traces.
 */
class TracingManager private constructor() : TraceStorage, TagEncoder, HttpClientProvider {

    // the holder of the Tracer instance used by this class
    @Volatile
    private var tracer: Tracer? = null

    /** True while a tracer is being built, so that calls meanwhile don't start another build. */
    @Volatile
    private var building = false

    // whether tracing is in place
    private var active = false

    // the queue of spans and their wrapper objects
    private var spans: MutableList<SpanWrapper> = mutableListOf<SpanWrapper>()

    /**
     * Get tracing endpoint url
     *
     * @return the Jaeger URL to send traces to
     */
    private fun getTracesUrl(): String {
        var urlBase = "https://backend.example/"
        if (urlBase.isEmpty()) urlBase = backendInfo.url()
        if (urlBase.last() != '/') urlBase = "$urlBase/"
        DebugLog.log("url = ${urlBase}jaeger/api/traces")
        return "${urlBase}jaeger/api/traces"
    }

    /**
     * Creates an interceptor which will fix Host header.
     *
     * @param backendInfo the backend information whose configured headers are checked
     *
     * @return the interceptor instance
     */
    private fun createHostHeaderInterceptor(backendInfo: BackendInfo): HttpInterceptor {
        return object : HttpInterceptor {

            @Throws(IOException::class)
            override fun intercept(chain: HttpInterceptor.Chain): HttpResponse {
                val request = chain.request()
                val newBuilder = request.newBuilder()

                val systemHost = SoftPOSHelper.currentHost()
                val headers = backendInfo.headers() ?: emptyList()
                // The Host header is replaced only when the backend config lists one; the
                // configured value is ignored in favour of the device host.
                for (pair in headers) if (pair.first == "Host") {
                    newBuilder.header("Host", systemHost)
                }

                // The request is rebuilt with its original method and body.
                newBuilder.method(request.method, request.body)
                return chain.proceed(newBuilder.build())
            }
        }
    }

    /**
     * Creates an interceptor which clears the stored spans once the backend accepted them.
     *
     * @return the interceptor instance
     */
    private fun createLoggingInterceptor(): HttpInterceptor {
        return object : HttpInterceptor {

            @Throws(IOException::class)
            override fun intercept(chain: HttpInterceptor.Chain): HttpResponse {
                val response = chain.proceed(chain.request())
                // Only 202 clears storage; any other code keeps the stored spans.
                if (response.code == 202) { // backend may return HTTP_ACCEPTED
                    clear()
                }

                return response
            }
        }
    }

    /**
     * Checks all spans and their waiting status.
     */
    private fun checkSpans() {
        // cancel the recursive call scheduling if tracing was shut down
        if (!active) return

        try {
            // keep a local reference of the spans queue to be checked
            val oldSpans = synchronized(this) { spans }

            // An empty queue skips the swap but is still rescheduled.
            if (oldSpans.size > 0) {
                // start a new queue
                synchronized(this) { spans = mutableListOf<SpanWrapper>() }

                // span-timeout = 2 minutes
                val spanTimeout = 2 * 60 * 1000L
                // For example, at 1,000,000 ms the threshold is 880,000 ms and spans started
                // earlier are failed. Spans with a null startTime never time out.
                val timeoutThreshold = System.currentTimeMillis() - spanTimeout

                oldSpans.forEach { s ->
                    // look for spans that have been waiting for timeout (2 minutes)
                    if (s.startTime != null && s.startTime!! < timeoutThreshold) {
                        // A failed span stays queued only if it still reports isEnabled after
                        // fail().
                        DebugLog.log("Force close on time ${s.spanName}")

                        // spans which were not closed in 2 minutes are automatically
                        // closed due to time out
                        s.fail(AppFailure(AppFailure.AppError.Unknown, "Span existed for too long"))
                    }
                }

                // keep the spans which are still enabled in the new queue
                // for further processing at later time
                synchronized(this) { spans.addAll(oldSpans.filter(SpanWrapper::enabled)) }
            }
        } catch (e: Exception) {
            // Errors are logged, and the maintenance loop still reschedules below.
            DebugLog.log("Span error $e")
        }

        // recursive call self after 30 seconds to check the spans queue for remaining spans
        scheduleDispatchTask("Tracing maintenance", 30_000L, this::checkSpans)
    }

    /**
     * Add a span to the queue.
     */
    fun addSpan(span: SpanWrapper) = try {
        synchronized(this) { spans.add(span) }
    } catch (e: Exception) {
        DebugLog.log("Add span error: $e")
    }

    /**
     * Remove all stored spans.
     */
    override fun clear() {
        SharedPrefsManager.clear()
    }

    /**
     * Obtain all the spans.
     *
     * @return the stored spans
     */
    override fun get() = SharedPrefsManager.load().toMutableList()

    /**
     * Returns the given Bundle, which must not be null.
     *
     * @param original Bundle from method argument
     * @return the same Bundle
     */
    override fun ensureBundle(original: Bundle?) = original!!

    /**
     * Save all the spans.
     *
     * @param spans the spans to be saved in storage
     */
    @Throws(IOException::class)
    override fun saveSpans(spans: List<Span>?) {
        // A null list is ignored and leaves stored spans untouched.
        if (spans != null) {
            SharedPrefsManager.save(spans)
        }
    }

    /**
     * Keys are enum ordinals as strings, so the third constant becomes "2" and a null key becomes
     * "-1". Reordering enum constants changes the keys.
     */
    override fun encodeIntTag(key: Enum<*>?, value: Int) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    override fun encodeBoolTag(key: Enum<*>?, value: Boolean) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    override fun encodeStringTag(key: Enum<*>?, value: String?) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    override fun encodeBytesTag(key: Enum<*>?, value: ByteArray?) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    override fun encodeObjectTag(key: Enum<*>?, value: Any?) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    override fun encodeEnumTag(key: Enum<*>?, value: Enum<*>?) = Pair((key?.ordinal?.toString()) ?: "-1", value)

    /**
     * Creates a HttpClient instance.
     *
     * @return the instance created
     */
    override fun createHttpClient(): HttpClient {
        val builder = okhttp3.OkHttpClient.Builder()

        val backendInfo = TracingManager.backendInfo

        val trustManagers = AppInitializer.trustManagers(backendInfo)

        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)

        builder.addInterceptor(createHostHeaderInterceptor(backendInfo))
        builder.addInterceptor(Logger.getTraceInterceptor())
        val sslSocketFactory = AppInitializer.sslContext(trustManagers).socketFactory
        // Only the first trust manager is used and it must be an X509TrustManager, otherwise the
        // cast throws.
        builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)

        // the custom hostname verifier is only applied when no proxy is configured
        if (backendInfo.proxy() == null) {
            builder.hostnameVerifier(AppInitializer.hostnameVerifier(backendInfo))
        }
        // Added after the Host interceptor, so its 202 check sees the response to the rewritten
        // request.
        builder.addInterceptor(createLoggingInterceptor())

        DebugLog.log("new http client")

        return builder.build()
    }

    /**
     * Shutdown tracing.
     */
    fun shutdown() {
        try {
            // process the waiting spans
            val oldSpans = synchronized(this) { spans }
            // The queue is swapped first, so spans added during shutdown are not finished here.
            synchronized(this) { spans = mutableListOf<SpanWrapper>() }

            oldSpans.forEach({ it ->
                if (it.enabled) {
                    DebugLog.log("Force close ${it.spanName}")

                    // spans which are still open at shutdown are finished with
                    // a specific attribute which marks the status as automatically closed tracing
                    it.setAttribute(TracingKey.ERROR_MESSAGE, "Automatically closed tracing")
                    // Only enabled spans are finished; disabled ones are dropped with the old
                    // queue.
                    it.finish()
                }
            })
        } catch (e: Exception) {
            DebugLog.log("Failed terminating spans: $e - ${e.message}")
        }

        // disable tracing
        active = false

        // Each step has its own try, so a failure here still lets the later steps and close() run.
        try {
            // disable reporter
            tracer?.reporter()?.isEnabled = false
        } catch (e: Exception) {
            DebugLog.log("Failed saving tracing: $e - ${e.message}")
        }

        try {
            // reduce the sender timeout
            tracer?.sender()?.timeout = 5
        } catch (e: Exception) {
            DebugLog.log("Failed sending tracing: $e - ${e.message}")
        }

        // The tracer is closed last, after the reporter is off and the sender timeout is lowered.
        try {
            // close tracer
            tracer?.close()
        } catch (e: Exception) {
            DebugLog.log("Failed terminating tracing: $e - ${e.message}")
        }
    }

    @Synchronized
    fun getOrCreateTracer(): Tracer? {
        // The tracer is built on a background coroutine, so the first call returns null and
        // callers only get the instance once that build has finished. Shutdown uses the tracer
        // built so far and starts none.
        if (tracer == null && !building) {
            building = true
            val tracesUrl = getTracesUrl()
            GlobalScope.launch {
                withContext(Dispatchers.Default) {
                    try {
                        var contextId = AppContextHolder.instance.context.packageName.toByteArray().sha256().bytesToHex()
                        // An empty hash gives a random identity, which differs on every start.
                        if (contextId.isEmpty()) contextId = UUID.randomUUID().toString()

                        tracer = Tracer.Builder()
                            .withServiceName(AppContextHolder.instance.context.packageName)
                            .withOperation(tracesUrl)
                            .withTag("APP")
                            .withListener(this@TracingManager)
                            .withCallback(this@TracingManager)
                            .withNotifier(this@TracingManager)
                            .withIdentity(TraceContext(contextId, AppContextHolder.instance.context.packageName))
                            .withRetries(5)
                            .withBatchSize(5)
                            .withFilter { true }
                            .build()

                        // This also lets shutdown stop the maintenance loop later.
                        active = true

                        // This must follow setting active, because checkSpans returns at once and
                        // stops its 30-second loop while active is false.
                        checkSpans()

                        // send immediately
                        tracer?.sender()?.timeout = 0
                    } catch (e: Exception) {
                        DebugLog.log("Failed initiating tracing: $e - ${e.message}")
                    } finally {
                        building = false
                    }
                }
            }
        }
        return tracer
    }

    companion object {
        // the sole instance of this class
        private val instance = TracingManager()

        // the current configured backend
        private val backendInfo = BackendInfo.default()

        fun getInstance() = instance
    }
}
