package app.payment

import app.ui.QB
import app.ui.Qs
import app.ui.Qv
import app.ui.aaW
import app.ui.abg
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import java.lang.reflect.Type

class GsonConverterFactory : aaW.u2b9() {

    // The last request sent; its key also decrypts the matching response.
    var body: BaseRequest? = null

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: abg): aaW<*, Qv> {
        return GsonRequestBodyConverter(this)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: abg): aaW<QB, *> {
        val adapter = Gson().getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(this, adapter)
    }

    class GsonRequestBodyConverter(private val outer: GsonConverterFactory) : aaW<BaseRequest, Qv> {

        private val exclusionStrategy: GsonExclusionStrategy = GsonExclusionStrategy()

        private val gson = GsonBuilder().run { addSerializationExclusionStrategy(exclusionStrategy); create() }

        override fun convert(value: BaseRequest): Qv? =
            toRequestBody(value)

        /** Serializes the request to JSON, logs it and encrypts it with the request's key. */
        fun toRequestBody(request: BaseRequest): Qv {
            outer.body = request
            val json = gson.toJson(request)
            (decodeString("").intern() + json).logRequest()
            val body = TokenCrypto.encrypt(json.toByteArray(), request.rnsData.key)
            return Qv.ʼ.ˎ(body, Qs.ˎ.ˊ(decodeString("").intern()), 0, body.size)
        }

        class GsonExclusionStrategy : ExclusionStrategy {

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
                    decoded[i - 1] = ((chars[i].code xor (i * key.code)).toLong() xor STRING_SEED).toInt().toChar()
                }
                return String(decoded)
            }
        }
    }

    class GsonResponseBodyConverter<T>(
        private val outer: GsonConverterFactory,
        private val adapter: TypeAdapter<T>
    ) : aaW<QB, T> {

        override fun convert(value: QB): T? =
            value.fromBody()

        /** Decrypts the body with the last request's key and reads it as JSON; null if that is not possible. */
        fun QB.fromBody(): T? {
            outer.body?.let { body ->
                TokenCrypto.decrypt(ͺ(), body.rnsData.key)?.let { decrypted ->
                    val responseBody = QB.ˊ.ˎ(decrypted, null)
                    val reader = Gson().newJsonReader(responseBody.ι())
                    return responseBody.use {
                        adapter.read(reader).also {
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
                    chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor ((i - 4) * STRING_SEED)).toInt().toChar()
                    i++
                }
                return String(chars, 4, chars.size - 4)
            }
        }
    }
}
