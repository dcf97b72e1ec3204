/*
 * Runs a two-step attestation exchange with a backend and reports each outcome to a Callback
 * through a tracing span. Both spans use the traceId given to the constructor. requestAttestation
 * reads a public key through a Request task, adds a version, a timestamp and an identifier, and
 * posts a WalletInfo to the init API. sendAttestation reads the key again, splits a validity
 * string into a text part and an integer, and posts a WalletAttestation to the validation API.
 * Both methods fail the span at once when the key is null or equals a decoded sentinel string. The
 * companion's private routines turn encoded literals into the strings used for comparison,
 * splitting and log text.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Keeps the callback that receives every success or failure, and the trace id given to each span
 * it creates.
 */
internal class AttestationRequest(private val callback: Callback, private val traceId: String) {
    fun getCallback(): Callback {
        return callback
    }

    fun requestAttestation() {
        // The span is created before anything else so that the missing-key branch can still fail
        // it.
        val wrapper = SpanWrapper.create(SpanNames.ATTESTATION_INIT, SpanKind.BACKEND, traceId)
        // Only the key task passes a cipher; each Request must be executed before getResult is
        // read.
        val keyRequest = Request(Command.Commands.FirstTask(), cipher = Crypto.DefaultCipher)
        keyRequest.execute()
        val pubKeyBase64 = keyRequest.getResult()
        if (pubKeyBase64 != null && pubKeyBase64 != decodeString(null, null, 127, "").intern()) {
            val version = ConfigProvider.getVersion()
            val timestamp = System.currentTimeMillis()
            val idRequest = Request(Command.Commands.ExtIdentifierTask())
            idRequest.execute()
            // A missing identifier becomes an empty string, so WalletInfo always gets a non-null
            // value.
            val extIdentifier = idRequest.getResult() ?: ""
            val request = WalletInfo(pubKeyBase64, version, timestamp.toString(), extIdentifier)
            // The span's trace context goes with the call, which ties the backend request to this
            // span.
            val response = ApiServiceFactory.buildService(AttestationInitApi::class.java)
                .initAttestation("", wrapper.getTraceContext(), request)
            // A null body counts as a failure with Failure.Error.Unknown, and the header map is
            // ignored.
            Subscriber(
                onSuccess = { attestation: AttestationWrapper?, _: Map<String, String> ->
                    if (attestation != null) {
                        logDebug(decodePairs("").intern() + attestation)
                        wrapper.succeed(callback, attestation)
                    } else {
                        wrapper.fail(callback, Failure(Failure.Error.Unknown, decodePairs("").intern()))
                    }
                },
                onFailure = { failure: Failure ->
                    wrapper.fail(callback, failure)
                }
            ).subscribe(response)
        } else {
            wrapper.fail(callback, Failure(Failure.Error.KeyMissingAttestationPubKey)) // Missing attestation pub key
        }
    }

    /**
     * result, digest and signature go into AttestationPayload with the version, and tag is passed
     * on unchanged; result is also attached to the returned token.
     */
    fun sendAttestation(result: String, digest: String, tag: SignedPublicKey, signature: String) {
        val wrapper = SpanWrapper.create(SpanNames.ATTESTATION_VALIDATION, SpanKind.BACKEND, traceId)
        val keyRequest = Request(Command.Commands.FirstTask(), cipher = Crypto.DefaultCipher)
        keyRequest.execute()
        val pubKeyBase64 = keyRequest.getResult()
        if (pubKeyBase64 != null && pubKeyBase64 != decodeString(null, null, 127, "").intern()) {
            val validityRequest = Request(Command.Commands.KeyValidityTask())
            validityRequest.execute()
            // A null validity result falls back to a decoded default, so split always has input.
            val data = validityRequest.getResult() ?: decodeString(null, null, 127, "").intern()
            // split always returns at least one element, so first() and last() do not throw; with
            // no separator, both are the whole string. Integer.parseInt throws
            // NumberFormatException if the last part is not a decimal integer, and that happens
            // before any callback runs.
            val googleSignature = data.split(decodeString(null, null, 127, "").intern())
            val idRequest = Request(Command.Commands.ExtIdentifierTask())
            idRequest.execute()
            // The identifier fills the faceAttestation field and is empty when the task returns
            // nothing.
            val faceAttestation = idRequest.getResult() ?: ""
            val version = ConfigProvider.getVersion()
            val appInfo = AttestationPayload(result, version, digest, signature)
            val request = WalletAttestation(
                pubKeyBase64,
                faceAttestation,
                tag,
                appInfo,
                googleSignature.first(),
                Integer.parseInt(googleSignature.last())
            )
            val response = ApiServiceFactory.buildService(AttestationApi::class.java)
                .validate("", wrapper.getTraceContext(), request)
            Subscriber(
                onSuccess = { token: Token?, _: Map<String, String> ->
                    if (token != null) {
                        // The token carries result before it is logged and handed to the callback.
                        token.attach(result)
                        logDebug(decodeShifted(1286864108, -50, -100, 786502183, -123).intern() + token)
                        wrapper.succeed(callback, token)
                    } else {
                        wrapper.fail(
                            callback,
                            Failure(Failure.Error.Unknown, decodeShifted(1286864133, 74, -111, 786502178, 28).intern())
                        )
                    }
                },
                onFailure = { failure: Failure ->
                    wrapper.fail(callback, failure)
                }
            ).subscribe(response)
        } else {
            wrapper.fail(callback, Failure(Failure.Error.KeyMissingAttestationPubKey)) // Missing attestation pub key
        }
    }

    companion object {

        /**
         * decodeString reads this table and subtracts decodeOffset from the entry.
         */
        private var decodeTable = charArrayOf()

        /**
         * When true, decodeString uses byteInput; otherwise useCharInput picks between charInput
         * and intInput.
         */
        private var useByteInput = true

        private var useCharInput = true

        private var decodeOffset = 299

        private const val PAIR_KEY_0 = '\u0d1a'
        private const val PAIR_KEY_1 = '\ud5e4'
        private const val PAIR_KEY_2 = '\ua56c'
        private const val PAIR_KEY_3 = '\ucb77'

        private val shiftedBytes: ByteArray? = byteArrayOf()
        private val shiftedShorts: ShortArray? = null
        private const val SHIFT_INDEX_BASE = -1286864100
        private const val SHIFT_LENGTH_BASE = 126
        private const val SHIFT_CHAR_BASE = -786502105

        // Decodes an obfuscated string literal by table lookup in reverse order.
        private fun decodeString(charInput: String?, intInput: IntArray?, key: Int, byteInput: String): String {
            val vKey = decodeOffset
            val f = decodeTable

            val decoded: String

            // The byte path adds key to each table index, while the other two paths subtract it.
            if (useByteInput) {
                val buf = byteInput.toByteArray(charset(""))
                val array = CharArray(buf.size)
                for (i in buf.indices) {
                    // Output is the reversed input: for a 3-byte buf, array[0] comes from buf[2].
                    array[i] = (f[buf[buf.size - 1 - i] + key] - vKey).toChar()
                }
                decoded = String(array)
            } else {
                if (useCharInput) {
                    val ints = charInput!!.toCharArray()
                    val array = CharArray(ints.size)
                    for (i in ints.indices) {
                        array[i] = (f[ints[ints.size - 1 - i].code - key] - vKey).toChar()
                    }
                    decoded = String(array)
                } else {
                    val values = intInput!!
                    val array = CharArray(values.size)
                    for (i in values.indices) {
                        array[i] = (f[values[values.size - 1 - i] - key] - vKey).toChar()
                    }
                    decoded = String(array)
                }
            }
            return decoded

        }

        // Decodes an obfuscated string literal two chars at a time; the first decoded char holds the length.
        private fun decodePairs(input: String): String {
            val chars = input.toCharArray()
            val output = CharArray(chars.size)
            val pair = CharArray(2)
            var index = 0
            while (index < chars.size) {
                pair[0] = chars[index]
                // The input length must be even, because characters are taken two at a time.
                pair[1] = chars[index + 1]
                // The result is read back out of pair after the call and copied into output.
                PairSwapper.decode(pair, PAIR_KEY_0, PAIR_KEY_1, PAIR_KEY_2, PAIR_KEY_3)
                output[index] = pair[0]
                output[index + 1] = pair[1]
                index += 2
            }
            // The first output char is a length. If its code is 5, output chars 1 to 5 are
            // returned.
            val length = output[0]
            return String(output, 1, length.code)
        }

        // Decodes an obfuscated string literal as a running sum of masked deltas read backwards.
        private fun decodeShifted(index: Int, mask: Byte, length: Int, first: Int, offset: Short): String {
            val builder = StringBuilder()
            // A length of -100 gives 26 chars and -111 gives 15. A length of -127 gives -1, which
            // means the count is stored in the table.
            var count = length + SHIFT_LENGTH_BASE
            val countStored = count == -1
            if (countStored) {
                // The byte table is used when present, and the short table only when it is null.
                val bytes = shiftedBytes
                count = if (bytes != null) {
                    (bytes[SHIFT_INDEX_BASE + index] + SHIFT_LENGTH_BASE).toByte().toInt()
                } else {
                    (shiftedShorts!![SHIFT_INDEX_BASE + index] + SHIFT_LENGTH_BASE).toShort().toInt()
                }
            }
            // A count of zero or less yields an empty string.
            if (count > 0) {
                // position walks backwards. With count 4 and no stored count, it reads
                // index+SHIFT_INDEX_BASE+2, then +1, then +0.
                var position = index + count - 2 + SHIFT_INDEX_BASE + (if (countStored) 1 else 0)
                var c = (first + SHIFT_CHAR_BASE).toChar()
                builder.append(c)
                for (step in 1 until count) {
                    val bytes = shiftedBytes
                    // Each char is the previous char plus the table entry with offset added,
                    // narrowed to byte or short and XORed with mask.
                    c += if (bytes != null) {
                        (bytes[position] + offset).toByte().toInt() xor mask.toInt()
                    } else {
                        (shiftedShorts!![position] + offset).toShort().toInt() xor mask.toInt()
                    }
                    position--
                    builder.append(c)
                }
            }
            return builder.toString()
        }
    }
}
