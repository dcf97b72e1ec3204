package app.payment

import com.cysafen.cbp.sps.sdk.SoftPOS
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Which headers the SDK's requests carry: DEFAULT and SECURE requests also carry the session token. */
enum class RequestConfig {
    DEFAULT,
    SECURE,
    PLAIN;

    /**
     * The SDK's backend: the setting sps.backend.url when set (as the app's services read it), else
     * the host of its configuration, or the one selected among several.
     */
    fun baseUrl(): String = (System.getProperty("sps.backend.url") ?: SoftPOS.currentHost()).let { if (it.endsWith("/")) it else "$it/" }

    /** Headers the configuration adds to each request; none of its own. */
    fun getHeaders(): List<Pair<String, String>>? = null

    object Selector {
        fun get(): RequestConfig = DEFAULT
    }

    companion object {
        val instance = Selector
    }
}

/** The converters and HTTP clients the SDK's Retrofit services use. */
class ConverterRegistry private constructor() {

    fun converterFactory(): Converter.Factory = ScalarsConverterFactory.create()

    /** A client whose requests carry the SDK's headers ([ReceiptInterceptor]). */
    fun clientFor(config: RequestConfig, separate: Boolean): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(ReceiptInterceptor(config)).build()

    companion object {
        val instance = ConverterRegistry()
    }
}

typealias ErrorDetails = ErrorResponse
typealias Loggable = Redactable
typealias LoggableResponse = Redactable


/** A request's failure, in the form the SDK logs it. */
class LoggableError(private val error: Throwable) : Redactable {
    override fun full(): String = error.toString()
    override fun sanitized(): String = error.javaClass.simpleName
}

internal typealias Subscriber<T> = WalletRequest<T>
internal typealias ResponseObserver<T> = WalletRequest<T>
internal typealias ResultObserver<T> = WalletRequest<T>
typealias SignupResponse = AuthParams
typealias Nonce = UuidNonce
typealias LogParam = Redactable
