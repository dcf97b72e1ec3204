/*
 * Submits a request under a tracing span and reports its outcome through the stored callback.
 * submit opens a span, builds a WalletRequest2 from hex-decoded request data and key, and sends it
 * through a TerminateApi service tagged with the span's trace id. A Subscriber then routes success
 * or failure back to the span and the callback. decodeChunks rebuilds text from packed ints
 * through BlockCipher3, using a copy of the shared key schedule.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class TraceableRequest(private val callback: Callback, private val traceId: String) {
    fun getCallback(): Callback {
        return callback
    }

    fun submit(requestData: String, requestPrivateKey: String) {
        val span = SpanWrapper.SpanFactory.create(SpanNames.SUBMIT, SpanCategory.REQUEST, traceId)
        // The `!!` throws if ActionRef.create returns null, before any network call is made.
        val wr = WalletRequest2(
            ActionRef.create(Hex.fromHex(requestData), Hex.fromHex(requestPrivateKey))!!,
            Request(Task.Group.FirstTask()).apply { execute() }.result() ?: "",
        )
        val call = ApiServiceFactory.buildService(TerminateApi::class.java, RequestConfig.SECURE)
        val response = call.terminate("", span.getTraceId(), Hex.toHex(wr.getRnsData().toBytes()), wr)
        Subscriber<Void>(
            onSuccess = { result, _ ->
                Logger.log(decodeChunks(intArrayOf(), 17) + result)
                span.succeed(callback, result)
            },
            onFailure = { failure ->
                span.fail(callback, failure)
            },
        ).subscribe(response)
    }

    // Rebuilds an obfuscated string from packed char pairs and truncates it to the given length.
    private fun decodeChunks(blocks: IntArray, length: Int): String {
        val sub = CharArray(4)
        val out = CharArray(blocks.size shl 1)
        // The clone leaves the companion schedule untouched even if processBlock writes into key.
        val key = chunkKeySchedule.clone()

        var i = 0
        // Each pass reads two ints as four 16-bit chars, high half first, so four ints fill eight
        // output chars.
        while (i < blocks.size) {
            sub[0] = (blocks[i] shr 16).toChar()
            sub[1] = blocks[i].toChar()
            sub[2] = (blocks[i + 1] shr 16).toChar()
            sub[3] = blocks[i + 1].toChar()
            BlockCipher3.processBlock(sub, key, false)
            val pos = i shl 1
            out[pos] = sub[0]
            out[pos + 1] = sub[1]
            out[pos + 2] = sub[2]
            out[pos + 3] = sub[3]
            i += 2
        }

        // A length above twice the block count throws.
        return String(out, 0, length)
    }
    companion object {
        private var chunkKeySchedule: IntArray = intArrayOf()
    }
}
