/*
 * Runs one refund request by opening a client tracing span and building a WalletRequest2 from hex
 * inputs and a restored remote token. It sends that request through the secure WalletCvmApi
 * service and reports the outcome by ending or failing the span through callback.
 */
package app.payment

import android.text.TextUtils
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class RefundFlow(
    val callback : Callback,
    private val traceId: String
) {
    /**
     * Nothing is returned; each outcome reaches callback only through spanWrapper's end or fail.
     */
    fun initiateRefund(action: String, credential: String) {
        val spanWrapper = SpanWrapper.create(
            NavigationEnum.REFUND, SpanKind.CLIENT,
            traceId
        )

        // A null ActionRef fails the span with BackendTransportSecurity and returns before any
        // network call is built.
        val refData = ActionRef.create(action.fromHex(), credential.fromHex()) ?: run {
            spanWrapper.fail(callback, Failure(Failure.Error.BackendTransportSecurity))
            return
        }

        val remote = RemoteRequest(Command.Commands.FirstTask())
        // Credentials are restored before stringValue is read; a null value becomes an empty
        // token.
        remote.restoreCredentials()
        val remoteToken = remote.stringValue() ?: ""
        val request = WalletRequest2(refData, remoteToken)

        // cmsMpaId is the hex form of the id in the request's RNS data, while authorization is
        // sent empty.
        val response = ApiServiceFactory.buildService(
            WalletCvmApi::class.java,
            RequestConfig.SECURE, doVerify = true
        )
            .setWalletCvmConfirmation(
                authorization = "",
                trace = spanWrapper.spanId(),
                cmsMpaId = request.getRnsData().getId().toHex(),
                walletRequest = request
            )
        // The success handler logs a decodeText prefix followed by data, then ends the span; the
        // failure handler passes the Failure to the span.
        WalletRequest<AssociateRequest>(
            { data, _ ->
                Logger.log(
                    decodeText(
                        "",
                        0xc24d9d7b.toInt() - TextUtils.indexOf("", '0'),
                        "",
                        "\u0000\u0000\u0000\u0000",
                        (0xbca9 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                    ).intern() + data
                )
                spanWrapper.end(callback, data)
            },
            { failure ->
                spanWrapper.fail(callback, failure)
            }
        ).execute(response)
    }

    companion object {
        private var seqCounter = 0
        private var seqState = 0
        private var seqKey = 0L
        private var seqChar = '\u95ec'
        private var seqIndex = 1

        // Decodes an obfuscated string literal.
        private fun decodeText(
            text: String,
            i: Int,
            s1: String,
            s2: String,
            c: Char
        ): String {
            // seqCounter and seqIndex live in the companion, so they carry over between calls and
            // instances; starting from seqIndex 1, the first call gives seqCounter 122 and
            // seqIndex (122 + 63) % 128 = 57.
            seqCounter = (seqIndex + 121) % 128
            var t1 = s2.toCharArray()
            val t4 = s1.toCharArray()
            val t5 = text.toCharArray()
            val t3 = t4.copyOf()
            val t2 = t1.copyOf()
            t3[0] = (t3[0].code xor c.code).toChar()
            t2[2] = (t2[2].code + i).toChar()
            // The output has one char per char of text, so an empty text yields an empty string.
            val out = CharArray(t5.size)
            for (j in t5.indices) {
                CharMixer2.mix(t3, t2, j)
                // Each char is XORed with the t3 entry at (j + 3) % 4, read after CharMixer2.mix
                // runs for index j, and with seqKey, seqState and seqChar.
                out[j] = (t5[j].code.toLong() xor t3[(j + 3) % 4].code.toLong() xor
                        seqKey xor seqState.toLong() xor seqChar.code.toLong()).toInt().toChar()
            }
            val result = String(out)
            seqIndex = (seqCounter + 63) % 128
            return result
        }
    }
}
