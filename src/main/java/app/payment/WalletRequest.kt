package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.gson.Gson
import java.io.EOFException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import core.randomString
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * A utility class to handle Wallet SDK requests and responses.
 * This class abstracts repetitive request-handling logic such as network checks,
 * response handling, and logging to keep SDK methods concise.
 *
 * Usage:
 * ```
 * WalletRequest<ResponseType>(
 *     success = { response, headers -> /* handle success */ },
 *     failure = { error -> /* handle failure */ }
 * ).execute(apiCall)
 * ```
 *
 * @param T The expected response type for the API call.
 * @property success Callback for successful responses, providing the result and headers.
 * @property failure Callback for failure cases, providing the [Failure] object with details.
 */
internal class WalletRequest<T>(
    private val onSuccess: (T, Map<String, String>) -> Unit,
    private val onFailure: (Failure) -> Unit
) {
    private var hasReported = false
    private var url: String? = null

    /**
     * Executes a provided API request and handles the response or failure.
     *
     * @param request Stream that emits the HTTP response ([Response]) when the request completes.
     */
    fun subscribe(request: Observable<out Response<out T>>) = execute(request)

    fun observe(request: Observable<out Response<out T>>) = execute(request)

    fun execute(request: Observable<out Response<out T>>) {
        url = String.randomString(64)
        Logger.e(decodeTable(-276734692, 97, -85, 1504115151, 66) + url)
        if (!DebugFlags.isNetworkAvailable) {
            Logger.e(decodeTable(-276734676, 41, -80, 1504115146, -83))
            onFailure(Failure(Failure.Error.UnavailableNetwork, decodeTable(-276734676, 41, -80, 1504115146, -83)))
            return
        }
        request
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { response -> handleResponse(response) },
                { error -> handleFailure(error) }
            )
    }

    /**
     * Handles the response from the API call. Determines whether the request was successful
     * or encountered an error, and processes the result accordingly.
     *
     * @param response The [Response] object containing the response or error details.
     */
    private fun handleResponse(response: Response<out T>) {
        Logger.e(decodeString("") + url + decodeString(""))
        val httpError = Failure.Error.fromHttpCode(response.code())
        if (httpError != null) {
            hasReported = true
            var result = Failure(httpError.first, httpError.second)
            try {
                val gson = Gson()
                val errorBody = response.errorBody()?.string()
                val details: ErrorDetails = gson.fromJson(errorBody, ErrorDetails::class.java)
                val detailed = handleFailureDetails(details)
                // A more specific backend error replaces the one derived from the HTTP status
                if (detailed.error != Failure.Error.BackendUnknown) {
                    result = detailed
                }
            } catch (e: Exception) {
                // The failure derived from the HTTP status is reported instead
            }
            onFailure(result)
            return
        }
        if (!response.isSuccessful) {
            val errorMsg = response.errorBody()?.string()
            // Safely handle cases where `errorMsg` is null
            if (errorMsg == null) {
                Logger.e(decodeTable(-276734639, -96, -76, 1504115150, -17) + response.code())
                hasReported = true
                onFailure(Failure(Failure.Error.BackendUnknown))
            } else {
                try {
                    val json: ErrorDetails = Gson().fromJson(errorMsg, ErrorDetails::class.java)
                    hasReported = true
                    Logger.e(decodeString(""), json as Loggable)
                    onFailure(handleFailureDetails(json))
                } catch (e: Exception) {
                    // Catch JSON parsing errors and handle them gracefully
                    Logger.e(decodeString("") + e)
                    Logger.e(decodeTable(-276734614, -45, -87, 1504115138, -2) + errorMsg)
                    hasReported = true
                    onFailure(
                        Failure(
                            Failure.Error.BackendResponseError,
                            decodeTable(-276734600, 100, -83, 1504115134, 75) + response.code()
                        )
                    )
                }
            }
            return
        }
        val body = response.body()
        if (body != null) {
            if (body is LoggableResponse) {
                Logger.e(decodeTable(-276734655, -100, -85, 1504115150, -90), body as Loggable)
            } else {
                Logger.e(decodeString(""))
            }
        } else {
            Logger.e(decodeString(""))
        }
        onSuccess(body as T, response.headers().toMap())
    }

    /**
     * Handles failures from request execution, specifically categorizing the type of error
     * (e.g., SSL error, timeout, unknown error) and delegating it to a failure handler.
     *
     * @param throwable The throwable that represents the failure.
     */
    private fun handleFailure(throwable: Throwable) {
        if (hasReported) return
        Logger.e(
            decodeString("") + url.toString() + decodeTable(-276734582, 26, -90, 1504115100, 79),
            LoggableError(throwable)
        )
        Logger.e(decodeString("") + throwable.message)
        onFailure(
            when (throwable) {
                is SSLException -> Failure(Failure.Error.BackendTransportSecurity)
                is EOFException -> Failure(Failure.Error.BackendResponseError)
                is SocketTimeoutException -> Failure(Failure.Error.BackendTimeout)
                else -> Failure(
                    Failure.Error.BackendUnknown,
                    throwable.toString() + decodeTable(-276734571, -103, -99, 1504115100, -77) + throwable.message
                )
            }
        )
    }

    /**
     * Maps an [ErrorDetails] object to a [Failure] object, interpreting the error type
     * and message returned by the backend.
     *
     * @param result The [ErrorDetails] object containing the failure details.
     * @return A [Failure] object with a structured error type and message.
     */
    private fun handleFailureDetails(result: ErrorDetails): Failure {
        val walletError = if (result.type != "") {
            Failure.Error.fromBackendError(result.type)
        } else {
            Failure.Error.fromWalletServiceError(result.errorName1)
        }
        return Failure(walletError, result.errorMessage1)
    }

    companion object {
        // Tables and keys of the encoded string resources
        private val shortTable: ShortArray? = null
        private val cipherKey = 1317447820394546470L
        private val tableOffset = 276734698
        private val byteTable: ByteArray? = byteArrayOf()
        private val lengthBias = 102
        private val charBase = -1504115068

        /** Decodes a string encrypted with [cipherKey]; the first four chars are the key block. */
        private fun decodeString(s: String?): String {
            val chars = StringCipher.decrypt(cipherKey, s?.toCharArray())
            var i = 4
            while (i < chars.size) {
                chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor (i - 4) * cipherKey)
                    .toInt().toChar()
                i++
            }
            return String(chars, 4, chars.size - 4)
        }

        /**
         * Decodes a string stored as character deltas in the resource tables, read backwards
         * from [offset] and starting with the character [first].
         */
        private fun decodeTable(offset: Int, step: Byte, length: Int, first: Int, delta: Short): String {
            val builder = StringBuilder()
            var count = length + lengthBias
            val fromTable = if (count == -1) 1 else 0
            if (fromTable != 0) {
                val bytes = byteTable
                count = if (bytes != null) {
                    (bytes[tableOffset + offset] + lengthBias).toByte().toInt()
                } else {
                    (shortTable!![tableOffset + offset] + lengthBias).toShort().toInt()
                }
            }
            if (count > 0) {
                var index = offset + count - 2 + tableOffset + fromTable
                var c = (first + charBase).toChar()
                builder.append(c)
                var position = 1
                while (position < count) {
                    val bytes = byteTable
                    val value = if (bytes == null) {
                        (shortTable!![index] + delta).toShort().toInt()
                    } else {
                        (bytes[index] + delta).toByte().toInt()
                    }
                    index--
                    c = (c.code + (value xor step.toInt())).toChar()
                    builder.append(c)
                    position++
                }
            }
            return builder.toString()
        }
    }
}
