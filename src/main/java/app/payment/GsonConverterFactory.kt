/*
 * Encrypts Retrofit request bodies and decrypts their responses, with Gson handling the JSON on
 * both sides. The factory keeps a ThreadLocal holding the request being sent. The request
 * converter sets it. The response converter reads and clears it, so it can reuse that request's
 * key from getRnsData(). The request must therefore be converted on the same thread before its
 * response, and each stored request serves one response.
 */
package app.payment

import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import java.lang.reflect.Type

class GsonConverterFactory : Converter.Factory() {

    // The request sent on this thread; its key also decrypts the response, which a synchronous call reads there.
    val body = ThreadLocal<BaseRequest?>()

    /**
     * The type and annotations are not consulted; every call builds a new converter that shares
     * this factory's ThreadLocal.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        return GsonRequestBodyConverter(this)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The adapter comes from a default Gson, so the exclusion strategy used for requests does
        // not apply to responses.
        val adapter = Gson().getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(this, adapter)
    }

    class GsonRequestBodyConverter(private val outer: GsonConverterFactory) : Converter<BaseRequest, RequestBody> {

        private val exclusionStrategy: GsonExclusionStrategy = GsonExclusionStrategy()

        /**
         * Built once per converter instance, with the strategy applied to serialization only.
         */
        private val gson = GsonBuilder().run { addSerializationExclusionStrategy(exclusionStrategy); create() }

        override fun convert(value: BaseRequest): RequestBody =
            toRequestBody(value)

        /** Serializes the request to JSON, logs it and encrypts it with the request's key. */
        fun toRequestBody(request: BaseRequest): RequestBody {
            // Stored before encryption so the response converter can find the key; a later request
            // on the same thread replaces one whose response was not read.
            outer.body.set(request)
            val json = gson.toJson(request)
            (decodeString("").intern() + json).logRequest()
            // Kotlin's toByteArray encodes the JSON as UTF-8 before encryption.
            val body = TokenCrypto.encrypt(json.toByteArray(), request.getRnsData().key)
            return body.toRequestBody(decodeString("").intern().toMediaTypeOrNull(), 0, body.size)
        }

        class GsonExclusionStrategy : ExclusionStrategy {

            /**
             * Any value or field of type ActionRef is left out of the JSON; no field is skipped by
             * name.
             */
            override fun shouldSkipClass(clazz: Class<*>?): Boolean =
                clazz == ActionRef::class.java

            override fun shouldSkipField(f: FieldAttributes?): Boolean =
                false
        }

        companion object {
            private const val STRING_SEED = -1393494048599443234L

            // Decodes an obfuscated string constant; the first char is the key.
            private fun decodeString(encoded: String): String {
                val chars = encoded.toCharArray()
                val key = chars[0]
                val decoded = CharArray(chars.size - 1)
                for (i in 1 until chars.size) {
                    // Each char after the first is XORed with its index times the key's code, then
                    // with STRING_SEED truncated to a char; with key code 3, the char at index 2
                    // is XORed with 6.
                    decoded[i - 1] = ((chars[i].code xor (i * key.code)).toLong() xor STRING_SEED).toInt().toChar()
                }
                return String(decoded)
            }
        }
    }

    class GsonResponseBodyConverter<T>(
        private val outer: GsonConverterFactory,
        private val adapter: TypeAdapter<T>
    ) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T? =
            value.fromBody()

        /** Decrypts the body with its request's key and reads it as JSON; null if that is not possible. */
        fun ResponseBody.fromBody(): T? {
            // get followed by remove means a stored request decrypts only one body; with nothing
            // stored, null is returned and the body is never read.
            outer.body.get()?.also { outer.body.remove() }?.let { body ->
                TokenCrypto.decrypt(bytes(), body.getRnsData().key)?.let { decrypted ->
                    val responseBody = decrypted.toResponseBody(null)
                    val reader = Gson().newJsonReader(responseBody.charStream())
                    // use closes the decrypted body once the value is read.
                    return responseBody.use {
                        adapter.read(reader).also {
                            // Content after the first JSON value makes the read fail rather than
                            // being ignored.
                            if (reader.peek() != JsonToken.END_DOCUMENT) {
                                throw JsonIOException(decodeString("").intern())
                            }
                        }
                    }
                }
            }
            return null
        }

        companion object {
            private const val STRING_SEED = -8697253941809686402L

            // Decodes an obfuscated string constant.
            private fun decodeString(encoded: String): String {
                val chars = CharDecoder.decode(STRING_SEED, encoded.toCharArray())
                var i = 4
                while (i < chars.size) {
                    // Chars from index 4 onward are XORed with one of the first four chars (chosen
                    // by i % 4) and with (i - 4) times the seed; those four chars are then left
                    // out of the result.
                    chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor ((i - 4) * STRING_SEED)).toInt().toChar()
                    i++
                }
                return String(chars, 4, chars.size - 4)
            }
        }
    }
}
