package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Reports a server [StatusResponse] to the [SpanWrapper], using the callback provided by [EventReporter].
 */
internal class ErrorTagReporter(
    private val span: SpanWrapper,
    private val reporter: EventReporter
) : (StatusResponse?, Map<String, String>) -> Unit {

    /**
     * Reports a server [StatusResponse] to the [SpanWrapper] and forwards it to the callback.
     * A missing response is reported as a failure.
     *
     * @param statusResponse The status response encountered
     * @param tags The tags received with the response
     */
    fun reportError(statusResponse: StatusResponse?, tags: Map<String, String>) {
        Logger.d(decode("").intern() + statusResponse)

        span.addTag(decode("").intern() to "$statusResponse")

        if (statusResponse != null) {
            span.reportSuccess(reporter.callback, statusResponse.status)
        } else {
            span.reportFailure(
                reporter.callback,
                Failure(Failure.Error.BackendUnknown, decode("").intern())
            )
        }
    }

    /**
     * Invokes the error reporter with a [StatusResponse] and tags.
     *
     * @param statusResponse The response reported
     * @param tags The tags received with the response
     */
    override fun invoke(statusResponse: StatusResponse?, tags: Map<String, String>) {
        reportError(statusResponse, tags)
    }

    private companion object {
        /** XOR key applied to every decoded character. */
        const val STRING_KEY = -4565106829036376243L

        /** Decodes an obfuscated string; the first character seeds the per-position key. */
        fun decode(encoded: String): String {
            val chars = encoded.toCharArray()
            val seed = chars[0]
            val result = CharArray(chars.size - 1)
            for (i in 1 until chars.size) {
                result[i - 1] = ((chars[i].code xor i * seed.code).toLong() xor STRING_KEY).toInt().toChar()
            }
            return String(result)
        }
    }
}
