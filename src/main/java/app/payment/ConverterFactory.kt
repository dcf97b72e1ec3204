package app.payment

import app.ui.QB
import app.ui.Qv
import app.ui.aaW
import app.ui.abg
import java.lang.reflect.Type

/**
 * 响应转换工厂：将响应体转换为原始字节，并透传请求体转换器。
 */
class ConverterFactory : aaW.u2b9() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: abg
    ): aaW<QB, *> {
        return ResponseBodyConverter(this)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: abg
    ): aaW<*, Qv> {
        return ConverterRegistry.instance.converterFactory().requestBodyConverter(
            type,
            parameterAnnotations,
            methodAnnotations,
            retrofit
        )
    }

    class ResponseBodyConverter(
        private val owner: ConverterFactory
    ) : aaW<QB, Any> {
        override fun convert(value: QB): Any {
            return toBytes(value)
        }

        fun toBytes(body: QB): ByteArray {
            return body.ͺ()
        }
    }
}
