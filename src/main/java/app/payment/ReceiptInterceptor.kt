/*
 * Rewrites every outgoing OkHttp request before it is sent. Headers from the RequestConfig are
 * copied onto a new builder, with one named header taking the SDK's current host instead, and then
 * two fixed headers are set. For the DEFAULT and SECURE configs a session token from SessionCache
 * is added when one exists. The rebuilt request is then passed on through the chain.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.SoftPOS
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ReceiptInterceptor(private val requestConfig: RequestConfig) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The host is read once per request, so every configured header in this pass sees the same
        // value.
        val currentHost = SoftPOS.currentHost()

        val builder = request.newBuilder()

        // A null header list copies nothing. builder.header replaces any earlier value for the
        // same name, so the last pair with a repeated name wins.
        requestConfig.getHeaders()?.forEach { header ->
            // One configured header takes the SDK's current host instead of its configured value
            if (header.first == decodeString(intArrayOf(-1190148621, 1179962796), 4)) {
                builder.header(header.first, currentHost)
            } else {
                builder.header(header.first, header.second)
            }
        }

        // These fixed headers are set after the configured ones, so they override any configured
        // header of the same name.
        builder.header(
            decodeString(
                intArrayOf(
                    648762725,
                    745217501,
                    -1112245703,
                    -739732538,
                    -817038858,
                    -1117433967
                ), 12
            ),
            decodeString(
                intArrayOf(
                    2139417283, 1647768085, -1521915103, -1958423216, -744492347, -1276375296,
                    1691297220, -121533071
                ),
                16
            )
        )
        builder.header(
            decodeString(
                intArrayOf(
                    947004740, 88598859, -1030323778, 1727010133, -762823279, -1481474605,
                    -1815702534, -1896052376
                ),
                15
            ),
            decodeString(
                intArrayOf(-387841578, -679376740, 1237441659, 849925625),
                8
            )
        )

        // Any config other than these two constants gets no token header; the comparison uses
        // RequestConfig's equals.
        if (requestConfig == RequestConfig.DEFAULT || requestConfig == RequestConfig.SECURE) {
            // With no cached token the header is simply omitted, and the request still goes out.
            SessionCache.getToken()?.let {
                builder.header(
                    decodeString(
                        intArrayOf(
                            -455887828, -1871005689, 996096239, -1390669987, 2024460138, -581436189
                        ),
                        12
                    ),
                    it
                )
            }
            // The method and body are copied unchanged from the original request, and both
            // branches end the same way.
            builder.method(request.method, request.body)
            return chain.proceed(builder.build())
        }

        builder.method(request.method, request.body)
        return chain.proceed(builder.build())
    }

    companion object {
        // Key used to decrypt this class's string constants
        private val keyTable = intArrayOf(
            2045731815,
            1991799197,
            191408032,
            -1202417308,
            725966760,
            -181255901,
            -943236741,
            1148239552,
            914781920,
            1338725141,
            -1915284709,
            884062274,
            604682534,
            452654835,
            1288951712,
            267163958,
            577331357,
            -2017562795
        )

        // Decrypts an encoded string, two ints (four chars) per block, and keeps the first `size` chars
        private fun decodeString(data: IntArray, size: Int): String {
            val chars = CharArray(4)
            val output = CharArray(data.size shl 1)
            // Each call decodes from a fresh copy of this class's table, so repeated decoding,
            // such as the name check run for every configured header, starts from the same key.
            val key = keyTable.copyOf()
            var index = 0
            var offset = 0
            while (index < data.size) {
                chars[0] = (data[index] shr 16).toChar()
                chars[1] = data[index].toChar()
                chars[2] = (data[index + 1] shr 16).toChar()
                chars[3] = data[index + 1].toChar()
                BlockCipher3.processBlock(chars, key, false)
                output[offset] = chars[0]
                output[offset + 1] = chars[1]
                output[offset + 2] = chars[2]
                output[offset + 3] = chars[3]
                index += 2
                offset += 4
            }
            return String(output, 0, size)
        }
    }
}
