package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.Gson
import java.util.NoSuchElementException

/**
 * Reports an [ApiErrorResponse] to the [SpanWrapper], using the callback provided by [EventReporter].
 * A missing response is reported as a failure.
 */
internal class ResponseReporter(
    private val span: SpanWrapper,
    private val reporter: EventReporter
) : (ApiErrorResponse?, Map<String, String>) -> Unit {

    fun reportResponse(error: ApiErrorResponse?, tags: Map<String, String>) {
        Logger.d(decode(0x7f, "").intern() + error + decode(0x7f, "").intern() + tags)

        if (error != null) {
            span.addTag(EventType.ᵢ.name to Gson().toJson(error))
            try {
                // The error code is read from a different tag depending on which tags are present.
                if (!tags.containsKey(decode(0x7f, "").intern())) {
                    error.code = tags.getValue(decode(0x7f, "").intern())
                } else {
                    error.code = tags.getValue(decode(0x7f, "").intern())
                }
            } catch (e: NoSuchElementException) {
                Logger.d(decode(0x7f, "").intern())
            }
            span.reportSuccess(reporter.callback, error)
        } else {
            span.reportFailure(
                reporter.callback,
                Failure(
                    Failure.Error.BackendUnknown,
                    decode(0x7f, "").intern()
                )
            )
        }
    }

    /**
     * Invokes the response reporter with an [ApiErrorResponse] and tags.
     *
     * @param response The response reported
     * @param tags The tags received with the response
     */
    override fun invoke(response: ApiErrorResponse?, tags: Map<String, String>) {
        reportResponse(response, tags)
    }

    private companion object {
        /** Substitution table for decoded characters. */
        val CHAR_TABLE = charArrayOf()

        const val CHAR_SHIFT = 2

        /** Decodes an obfuscated string by mapping its bytes, in reverse order, through [CHAR_TABLE]. */
        fun decode(offset: Int, encoded: String): String {
            val bytes = encoded.toByteArray(charset(""))
            val result = CharArray(bytes.size)
            for (i in bytes.indices) {
                result[i] = (CHAR_TABLE[bytes[bytes.size - 1 - i] + offset].code - CHAR_SHIFT).toChar()
            }
            return String(result)
        }
    }
}
