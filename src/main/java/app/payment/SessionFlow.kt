/*
 * Requests a fresh key bundle from the backend, stores each returned public key through one of two
 * storage routes, and reports the outcome to the caller's callback through a tracing span.
 * fetchCertificate builds the key reference and wallet key, opens a client span tied to traceId,
 * and subscribes to the refresh call. The subscriber passes the response to handleResult, or fails
 * the span on error. handleResult stores the keys, then succeeds only if both routes stored
 * something and no authentication failure occurred. decodeText produces the text of one failure
 * message.
 */
package app.payment

import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Every outcome reaches callback through the span's succeed or fail, and traceId links the span to
 * the caller's trace.
 */
class SessionFlow(val callback: Callback, private val traceId: String) {

    fun fetchCertificate(pubSha: String, intermediatePubSha: String) {
        // Both hex strings become bytes, and the !! throws if create returns null.
        val key = PubKeyRef.create(Hex.fromHex(pubSha), Hex.fromHex(intermediatePubSha))!!
        val request = Request(Commands.Keys.FirstTask())
        // Credentials are restored before stringValue is read, so a missing value falls back to an
        // empty string instead of null.
        request.restoreCredentials()
        val intermediateKey = request.stringValue() ?: ""
        val walletKey = WalletKey(key, intermediateKey, "")
        val span = SpanWrapper.create(SpanNames.FETCH_CERTIFICATE, SpanKind.CLIENT, traceId)
        // The span's trace id and the key id (hex-encoded) go with the request, and the !! throws
        // if the service returns no message.
        val messageRef = ApiServiceFactory.buildService(KeyRefreshService::class.java, RequestConfig.SECURE, doVerify = true).refreshKeys("", span.getTraceId(), Hex.toHex(key.getId()), walletKey)!!
        // The response headers map is ignored, and success and error both end in the same span, so
        // the callback is answered once per path.
        val subscriber = Subscriber(
                { result: PinKeyBundle?, _: Map<String, String> -> handleResult(result, span) },
                {
                    span.fail(callback, it)
                }
        )
        subscriber.execute(messageRef)
    }

    /**
     * storedKey is set only by the FIRST route and storedIv only by the SECOND, and the final
     * check reads both flags.
     */
    private fun handleResult(result: PinKeyBundle?, spanWrapper: SpanWrapper) {
        var storedKey = false
        var storedIv = false
        when {
            result == null -> spanWrapper.fail(callback, Failure(Failure.Error.BackendInvalidPayload, decodeText("", 15, 42)))
            else -> {
                when {
                    result.keys == null -> spanWrapper.fail(callback, Failure(Failure.Error.KeyMissingBothPubKey))
                    else -> {
                        val keyList = result.keys!!

                        var userAuthNeeded = false

                        keyList.forEach { value ->
                            // One failure answers the request: the keys after it are left alone
                            if (userAuthNeeded) return@forEach
                            // A key without an expiry is resolved with an empty expiry string.
                            val expiryDate = value.expiryDate ?: ""
                            val route = Router.DEFAULT.resolve(currentExpiry = expiryDate, usage = value.getPubKeyUsage())
                            // The base64 payload is decoded to bytes and read as UTF-8 text, and
                            // malformed base64 is not caught here, so it escapes the loop.
                            val pubKey = String(Base64.decode(value.getPubKey(), Base64.NO_WRAP), Charsets.UTF_8)
                            try {
                                when (route) {
                                    Router.FIRST -> {
                                        Request(Commands.Keys.SaveKey(), pubKey, Crypto.DefaultCipher.instance).unwrapKey()
                                        Request(Commands.Keys.SaveIv(),
                                                value.getPubKeySha(),
                                                Crypto.DefaultCipher.instance).unwrapKey()
                                        storedKey = true
                                    }
                                    Router.SECOND -> {
                                        Request(Commands.Keys.StoreKey(), pubKey, Crypto.DefaultCipher.instance).unwrapKey()
                                        Request(Commands.Keys.StoreIv(),
                                                value.getPubKeySha(),
                                                Crypto.DefaultCipher.instance).unwrapKey()
                                        storedIv = true
                                    }
                                    else -> {
                                    }
                                }
                            } catch (ex: UserNotAuthenticatedException) {

                                // The flag is set before failing, so later iterations return early
                                // and the final outcome check below is skipped.
                                userAuthNeeded = true
                                spanWrapper.fail(callback, Failure(Failure.Error.SecurityUserAuthenticationNeeded))

                                return@forEach
                            }
                        }

                        // A failure for authentication was already reported
                        if (!userAuthNeeded) {
                            // For example, if only FIRST keys arrive, storedKey is true and
                            // storedIv is false, which gives KeyMissingAttestationPubKey, while no
                            // stored key at all gives KeyMissingBothPubKey.
                            when (storedKey || storedIv) {
                                true -> when {
                                    !storedKey -> spanWrapper.fail(callback, Failure(Failure.Error.KeyMissingBackendPubKey))
                                    !storedIv -> spanWrapper.fail(callback, Failure(Failure.Error.KeyMissingAttestationPubKey))
                                    else -> spanWrapper.succeed(callback, result)
                                }
                                false -> spanWrapper.fail(callback, Failure(Failure.Error.KeyMissingBothPubKey))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes an obfuscated string: an odd trailing char is shifted back by [difference],
     * equal pairs are shifted back, other pairs are substituted through a character grid.
     */
    private fun decodeText(paramData: String, pTextLen: Int, difference: Byte): String {
        // textLen is mutable because an odd length drops its last char from pair processing.
        var textLen = pTextLen
        val data = paramData.toCharArray()
        val table = TABLE
        val gridKey = GRID_KEY
        val result = CharArray(textLen)
        var offset = 0
        // For a length of 5, textLen becomes 4 and data[4] is shifted alone, so a char code of 100
        // with difference 3 gives 97.
        if (textLen % 2 != 0) {
            textLen -= 1
            result[textLen] = (data[textLen].code - difference).toChar()
        }
        // After trimming, textLen is even, so offset + 1 always stays below it.
        if (textLen > 1) {
            while (offset < textLen) {
                val pair = data[offset] to data[offset + 1]
                when {
                    // Identical pairs skip the grid and are shifted by difference like the odd
                    // trailing char.
                    pair.first == pair.second -> {
                        result[offset] = (pair.first.code - difference).toChar()
                        result[offset + 1] = (pair.second.code - difference).toChar()
                    }
                    else -> {
                        val firstColumn = CharGrid.column(pair.first, gridKey)
                        val firstRow = CharGrid.row(pair.first, gridKey)
                        val secondColumn = CharGrid.column(pair.second, gridKey)
                        val secondRow = CharGrid.row(pair.second, gridKey)
                        when {
                            // Chars on the same row are each replaced by the cell one column
                            // further along, as chosen by CharGrid.next.
                            firstRow == secondRow -> {
                                val nextFirstColumn = CharGrid.next(firstColumn, gridKey)
                                val nextSecondColumn = CharGrid.next(secondColumn, gridKey)
                                val firstCell = CharGrid.cell(nextFirstColumn, firstRow, gridKey)
                                val secondCell = CharGrid.cell(nextSecondColumn, secondRow, gridKey)
                                result[offset] = table[firstCell]
                                result[offset + 1] = table[secondCell]
                            }
                            // Chars in the same column are each replaced by the cell one row
                            // further along.
                            firstColumn == secondColumn -> {
                                val nextFirstRow = CharGrid.next(firstRow, gridKey)
                                val nextSecondRow = CharGrid.next(secondRow, gridKey)
                                val firstCell = CharGrid.cell(firstColumn, nextFirstRow, gridKey)
                                val secondCell = CharGrid.cell(secondColumn, nextSecondRow, gridKey)
                                result[offset] = table[firstCell]
                                result[offset + 1] = table[secondCell]
                            }
                            else -> {
                                // Otherwise each char takes its own column and the other char's
                                // row, swapping the corners of their rectangle.
                                val firstCell = CharGrid.cell(firstColumn, secondRow, gridKey)
                                val secondCell = CharGrid.cell(secondColumn, firstRow, gridKey)
                                result[offset] = table[firstCell]
                                result[offset + 1] = table[secondCell]
                            }
                        }
                    }
                }
                offset += 2
            }
        }

        return String(result)
    }

    companion object {

        /**
         * Cell indexes returned by CharGrid.cell are looked up in this table to give the output
         * char.
         */
        private val TABLE = charArrayOf()

        /**
         * This key is passed to every CharGrid call, so positions and cells depend on it.
         */
        private const val GRID_KEY = '\u0007'

    }
}
