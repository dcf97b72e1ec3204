/*
 * Retrofit converter factory that returns every response body as a raw byte array, whatever type
 * the service method declares, and hands request body conversion to the factory obtained from
 * ConverterRegistry.instance.
 */
package app.payment

import okhttp3.ResponseBody
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 响应转换工厂：将响应体转换为原始字节，并透传请求体转换器。
 */
class ConverterFactory : Converter.Factory() {
    /**
     * The type, annotations and retrofit arguments are ignored, so each call builds a new byte
     * converter.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return ResponseBodyConverter(this)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // A null from the delegate passes straight through, and Retrofit then tries later
        // factories.
        return ConverterRegistry.instance.converterFactory().requestBodyConverter(
            type,
            parameterAnnotations,
            methodAnnotations,
            retrofit
        )
    }

    class ResponseBodyConverter(
        private val owner: ConverterFactory
    ) : Converter<ResponseBody, Any> {
        override fun convert(value: ResponseBody): Any {
            return toBytes(value)
        }

        fun toBytes(body: ResponseBody): ByteArray {
            // Reads the whole body into memory at once.
            return body.bytes()
        }
    }
}
