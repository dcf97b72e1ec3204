/*
 * Sends a traced sign-up request and hands its outcome to a caller-supplied callback. execute
 * collects stored credentials, a task result, the client id and the push token into a
 * SignupRequest. It opens a SpanWrapper tied to traceId and subscribes to the Retrofit Observable.
 * Success and failure both pass through the span before reaching callback. The companion turns int
 * arrays into the prefixes logged on success.
 */
package app.payment

import io.reactivex.Observable
import retrofit2.Response
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class TracedRequest(
    val callback: Callback,
    private val traceId: String
) {
    fun execute() {
        // restoreCredentials runs before stringValue is read; a null value becomes an empty
        // string, which then goes into both the span tag and the request.
        val command = CredentialTask(Command.Commands.Standard())
        command.restoreCredentials()
        val keyChar = command.stringValue() ?: ""
        val spanWrapper = SpanWrapper.create(
            SpanNames.SIGN_UP, NavGraphDirections.CLIENT, this.traceId, listOf(EventType.KEY_CHAR to keyChar)
        )
        val task = BaseTask(Command.Commands.Other())
        // load runs before result is read, and a null result is sent as an empty string.
        task.load()
        val taskResult = task.result() ?: ""
        val configValue = ConfigProvider.clientId()
        val token = PushTokenManager.getToken() ?: ""
        val tokenKey = PushTokenManager.getTokenKey()
        val signupRequest = SignupRequest(
            taskResult, configValue, token, tokenKey,
            DeviceInfo.current(), ConfigProvider.appInfo(), keyChar
        )
        val signupApi = ApiServiceFactory.buildService(SignupApi::class.java)
        val observable: Observable<Response<AuthParams>> =
            signupApi.signUp("", spanWrapper.traceContext(), signupRequest)
        // On success, the sanitized result and usrId are logged and reported through onSuccess; a
        // Failure goes to onFailure, so each outcome reaches callback through spanWrapper.
        Subscriber(
            { result: AuthParams?, _: Map<String, String> ->
                val statusPrefix = decode(
                    intArrayOf(
                        1776725351, -279966281, 689111871, -1292323851, -1282727129, 1537540288, -784970892,
                        942739756, -450743502, 1513632624
                    ), 20
                ).intern()
                Logger.debug(statusPrefix + result?.sanitized())
                val messagePrefix = decode(
                    intArrayOf(
                        -1449269834, -1803476022, -1805771902, -1242962802, -1406864938, -69511400,
                        -1088943480, 1930242733
                    ), 13
                ).intern()
                Logger.debug(messagePrefix + result?.usrId)
                spanWrapper.onSuccess(this.callback, result)
            },
            { failure: Failure ->
                spanWrapper.onFailure(this.callback, failure)
            }
        ).subscribe(observable)
    }

    private companion object {
        private val LOG_KEY = intArrayOf(
            -125993978, -1807384088, -963912867, -1512089812, 1210880208, -2134221465, 1401882825,
            -993522508, 1379743719, -302740902, -1469373871, 1752155906, 2106473854, 660954136, -1610513420, 51151345,
            1735252066, -1220505280
        )

        // Decrypts an obfuscated string: each pair of ints holds four chars that are deciphered in place.
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int yields two chars, its high 16 bits and then its low 16 bits, so chars holds
            // data.size * 2 entries; for example, 10 ints give 20 chars.
            val chars = CharArray(data.size shl 1)
            // Each call starts from its own copy of LOG_KEY, so any change decrypt makes to key
            // does not carry into later calls.
            val key = LOG_KEY.clone()
            var index = 0
            while (index < data.size) {
                block[0] = (data[index] shr 16).toChar()
                block[1] = data[index].toChar()
                val next = index + 1
                block[2] = (data[next] shr 16).toChar()
                block[3] = data[next].toChar()
                // decrypt works on the four chars taken from the ints at index and index + 1, and
                // the loop then copies block into chars.
                StringCipher.decrypt(block, key, false)
                val offset = index shl 1
                chars[offset] = block[0]
                chars[offset + 1] = block[1]
                chars[offset + 2] = block[2]
                chars[offset + 3] = block[3]
                index += 2
            }
            // length cuts off the tail: 8 ints give 16 chars, and a length of 13 keeps the first
            // 13.
            return String(chars, 0, length)
        }
    }
}
