/*
 * Builds a device attestation payload from a location fix and an attestation session result, sends
 * it through a register API call, and reports the outcome to the callback through a tracing span.
 * send starts the span first so its trace parent can travel with the request. The Subscriber then
 * finishes that same span, with the eligibility id on success or with the error on failure. A
 * private companion routine builds the success log prefix by XOR-combining characters with key
 * arrays and companion fields.
 */
package app.payment

import android.os.Process
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlin.math.sign

/**
 * Sends the device attestation data inside a tracing span and reports the result to the callback.
 */
class TracedRequestSender(
    val callback: Callback,
    private val traceId: String
) {

    /**
     * Returns without waiting; callback is reached only through the span's finish or
     * finishWithError inside the Subscriber lambdas.
     */
    fun send(transaction: LocationFix, attestationResult: AttestationService.SessionResult) {
        val tracer = SpanWrapper.SpanFactory.startSpan(SpanScopes.ELIGIBILITY, SpanNames.ELIGIBILITY_REQUEST, traceId)
        val registerService = ApiServiceFactory.buildService(RegisterApi::class.java)
        // Argument order must match the DeviceAttestation constructor; coordinates go in as
        // formatted values and the timestamp as its string form.
        val data = DeviceAttestation(
            core.DeviceIdentity.shared.deviceId(),
            DeviceInfo.current(),
            attestationResult.certificateChain,
            attestationResult,
            transaction.formatLatitude(),
            transaction.formatLongitude(),
            transaction.timestamp.toString(),
            transaction.provider.name
        )

        // Long.sign yields -1, 0 or 1, so the offset and first character passed to decode become
        // 2, 1 or 0; a null response still finishes the span with a null id.
        Subscriber<EligibilityId>(
            onSuccess = { res: EligibilityId?, _: Map<String, String> ->
                val prefix = decode(
                    "",
                    1 - Process.getElapsedCpuTime().sign,
                    "",
                    "",
                    (1 - Process.getElapsedCpuTime().sign).toChar()
                ).intern()
                SdkLogger.debug(prefix + res?.eligibilityId)
                tracer.finish(callback, res?.eligibilityId)
            },
            onFailure = { error ->
                tracer.finishWithError(callback, error)
            }
        ).execute(
            registerService.register(
                tracer.traceParent(),
                data
            )
        )
    }

    private companion object {
        /**
         * key, mask and maskChar are XORed into every output character; after the Int and Char
         * conversion only their low 16 bits matter.
         */
        private var key = -7644796745206477281L
        private var mask = 0
        private var maskChar = '\u0000'

        // Decodes an obfuscated string; the two key strings are mixed round by round
        private fun decode(message: String, offset: Int, mixKey: String, roundKey: String, first: Char): String {
            val round: CharArray = roundKey.toCharArray()
            val mixSource: CharArray = mixKey.toCharArray()
            val chars: CharArray = message.toCharArray()
            // Both arrays are cloned, so the changes to slot 0 and slot 2 below leave the
            // converted inputs untouched.
            val mix: CharArray = mixSource.clone()
            val rounds: CharArray = round.clone()
            mix[0] = (first.code xor mix[0].code).toChar()
            rounds[2] = rounds[2] + offset

            val n = chars.size
            val result = CharArray(n)
            var i = 0
            while (i < n) {
                KeyMixer.mix(mix, rounds, i)
                // The mix slot cycles with i, for example i = 0, 1, 2, 3 reads slots 3, 0, 1, 2.
                result[i] = (chars[i].code.toLong()
                        xor mix[(i + 3) % 4].code.toLong()
                        xor key
                        xor mask.toLong()
                        xor maskChar.code.toLong()).toInt().toChar()
                i++
            }
            // The result always has the same length as message.
            return String(result)
        }
    }
}
