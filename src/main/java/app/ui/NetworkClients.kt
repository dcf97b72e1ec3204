/*
 * Builds and caches one HTTP client per Settings2 entry, each with its own trust setup, timeouts
 * and request interceptors, and lazily creates a lenient Gson converter. initClients() must run
 * before getClient(), which only reads the cache. createClient drives the build:
 * createTrustManagers loads a key store from a raw resource or an empty default one, optionally
 * wraps it in a PinnedTrustManager, and createSslContext turns those managers into the socket
 * factory. Text constants such as store types and header names are decoded at runtime by
 * decryptChars, decryptInts and the nested decode helper.
 */
package app.ui

import com.google.gson.GsonBuilder
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object NetworkClients {

    private val keyA: Char = '\ud4cb'
    private val keyB: Char = '\u59ee'
    private val keyC: Char = '\ubfa6'
    private val keyD: Char = '\u03dd'
    private val keyWords: IntArray = intArrayOf()

    /**
     * Null until initClients() runs; it is never reset, so every later getClient() call reuses the
     * same clients.
     */
    private var clientCache: Map<Settings2, HttpClient>? = null

    private var gsonConverter: GsonConverter? = null

    // Fails until initClients() has built the clients.
    private fun clients(): Map<Settings2, HttpClient> {
        return clientCache ?: throw NotInitializedException(decryptChars(charArrayOf()).intern())
    }

    /**
     * Built on first call and reused afterwards; lenient parsing accepts JSON a strict reader
     * would reject, and with HTML escaping off, characters like < are written literally.
     */
    fun converter(): GsonConverter {
        if (gsonConverter == null) {
            gsonConverter = GsonConverter.create(GsonBuilder().setLenient().disableHtmlEscaping().create())
        }
        return gsonConverter!!
    }

    /**
     * The map is assigned only after the loop, so if any createClient call throws, the cache stays
     * null and a later call retries every endpoint; the LinkedHashMap keeps the declaration order
     * of values().
     */
    fun initClients() {
        if (clientCache == null) {
            val map = LinkedHashMap<Settings2, HttpClient>()

            for (endpoint in Settings2.values()) {
                map[endpoint] = createClient(endpoint)
            }

            clientCache = map
        }
    }

    fun createTrustManagers(endpoint: Settings2): Array<TrustManager> {
        val keyStore: KeyStore
        // A resource key store is used only when both name and password are set; otherwise an
        // empty store of the platform default type is used.
        if (endpoint.keyStoreName() != null && endpoint.keyStorePassword() != null) {
            val resources = ContextHolder.instance().context().resources
            val pkg = ContextHolder.instance().context().packageName
            // The resource is looked up by name within the app's own package; getIdentifier
            // returns 0 when nothing matches, and openRawResource then throws.
            val id = resources.getIdentifier(endpoint.keyStoreName(), decryptChars(charArrayOf()).intern(), pkg)

            keyStore = KeyStore.getInstance(decryptChars(charArrayOf()).intern())

            val stream = ContextHolder.instance().context().resources.openRawResource(id)
            val password = endpoint.keyStorePassword()!!.toCharArray()

            keyStore.load(stream, password)
        } else {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // A KeyStore must be loaded before use; load(null, null) initializes it empty.
            keyStore.load(null, null)
        }

        val lt = endpoint.pinnedKeys()
        // When pinned keys exist, a single PinnedTrustManager built from them and the store
        // replaces the factory-made managers.
        if (lt != null) {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)
            return arrayOf(PinnedTrustManager(lt, keyStore))
        }

        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The store's certificates become the factory's trust anchors.
        trustManagers.init(keyStore)
        return trustManagers.trustManagers
    }

    fun createSslContext(managers: Array<TrustManager>): SSLContext {
        val s = decryptInts(intArrayOf(), 7)
        val sslContext = SSLContext.getInstance(s.intern())

        // Null key managers means no client certificate is offered.
        sslContext.init(null, managers, SecureRandom())
        return sslContext
    }

    fun buildHeaders(endpoint: Settings2): Headers {
        val builder = Headers.Builder()

        val headers = endpoint.headerValues()
        if (headers != null) {
            // Spreads the list as varargs so every value is added under the one name from
            // headerName().
            builder.add(endpoint.headerName(), *headers.toTypedArray())
        }

        return builder.build()
    }

    private fun createHeaderInterceptor(endpoint: Settings2): Interceptor {
        return HeaderInterceptor(endpoint)
    }

    private fun createClient(endpoint: Settings2): HttpClient {
        val builder = HttpClient.Builder()

        val trustManagers = createTrustManagers(endpoint)

        // Connect waits up to 15 seconds and each read up to 20 seconds.
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)

        // Interceptors run in the order added, so the header rewrite happens before the Invoker's
        // interceptor sees the request.
        builder.addInterceptor(createHeaderInterceptor(endpoint))
        builder.addInterceptor(Invoker.interceptor() as Interceptor)

        val sslContext = createSslContext(trustManagers)
        // The cast requires the first manager to be an X509TrustManager, and an empty array throws
        // here.
        builder.sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)

        return builder.build()
    }

    fun getClient(endpoint: Settings2): HttpClient {
        // Throws NullPointerException for an endpoint without an entry; after initClients() every
        // Settings2 value has one.
        return clients()[endpoint]!!
    }

    // Decodes two chars at a time; the first decoded char holds the string length.
    private fun decryptChars(data: CharArray): String {
        val out = CharArray(data.size)
        val pair = CharArray(2)
        var i = 0
        while (i < data.size) {
            pair[0] = data[i]
            pair[1] = data[i + 1]
            PairCipher.decode(pair, keyD, keyB, keyC, keyA)
            out[i] = pair[0]
            out[i + 1] = pair[1]
            i += 2
        }
        // Example: if the decoded array has 6 chars and the first has code 3, the result is chars
        // 1 through 3.
        return String(out, 1, out[0].code)
    }

    // Each pair of ints is split into four chars and decoded as one block.
    private fun decryptInts(data: IntArray, length: Int): String {
        val block = CharArray(4)
        // Each int yields two chars, so 4 ints give 8 chars, and a length of 7 keeps the first
        // seven.
        val out = CharArray(data.size shl 1)
        // Works on a copy, so the shared keyWords field is left unchanged whatever decode does
        // with its key.
        val key = keyWords.clone()
        var i = 0
        while (i < data.size) {
            // The high 16 bits become the first char; toChar() keeps only the low 16 bits for the
            // second.
            block[0] = (data[i] shr 16).toChar()
            block[1] = data[i].toChar()
            block[2] = (data[i + 1] shr 16).toChar()
            block[3] = data[i + 1].toChar()
            BlockCipher.decode(block, key, false)
            val j = i shl 1
            out[j] = block[0]
            out[j + 1] = block[1]
            out[j + 2] = block[2]
            out[j + 3] = block[3]
            i += 2
        }
        return String(out, 0, length)
    }

    /**
     * Sets the endpoint's extra headers on every request, sends one of them with the live value
     * from HeaderValueProvider instead of its configured value, and always adds one fixed header.
     */
    private class HeaderInterceptor(private val endpoint: Settings2) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // Fetched on each request, so a changed value applies from the next call.
            val set = HeaderValueProvider.value()

            val builder = request.newBuilder()
            if (endpoint.extraHeaders() != null) {
                for (header in endpoint.extraHeaders()!!) {
                    if (header.first == decode(intArrayOf(-389234284, -1810743290), 4).intern()) {
                        // header() replaces any existing value under that name instead of
                        // appending another.
                        builder.header(header.first, set)
                    } else {
                        builder.header(header.first, header.second)
                    }
                }
            }

            val s2 = decode(intArrayOf(), 12).intern()
            builder.header(s2, decode(intArrayOf(), 15).intern())

            // Keeps the original method and body on the rebuilt request.
            builder.method(request.method(), request.body())

            return chain.proceed(builder.build())
        }

        companion object {
            private val keyWords: IntArray = intArrayOf()

            /**
             * Same block decoding as the outer decryptInts, but it uses this companion's own key
             * words.
             */
            private fun decode(data: IntArray, length: Int): String {
                val block = CharArray(4)
                val out = CharArray(data.size shl 1)
                val key = keyWords.clone()
                var i = 0
                while (i < data.size) {
                    block[0] = (data[i] shr 16).toChar()
                    block[1] = data[i].toChar()
                    block[2] = (data[i + 1] shr 16).toChar()
                    block[3] = data[i + 1].toChar()
                    BlockCipher.decode(block, key, false)
                    val j = i shl 1
                    out[j] = block[0]
                    out[j + 1] = block[1]
                    out[j + 2] = block[2]
                    out[j + 3] = block[3]
                    i += 2
                }
                return String(out, 0, length)
            }
        }
    }
}
