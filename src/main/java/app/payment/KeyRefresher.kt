package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.notification.Notification
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

object KeyRefresher {

    // Key and character table of the encoded log text
    private const val LOG_TEXT_KEY = 7550460448112123194L
    private val logTextChars = charArrayOf()

    // Callback and trace id waiting for the refresh keys notification
    private var pendingCallback: Callback? = null

    private var pendingContextId: String? = null

    @OnStates(
        [StateMachine.State.Configured,
            StateMachine.State.AttestationRequired,
            StateMachine.State.ReadyToCharge]
    )
    /**
     * Opens a primary span for the transaction, records the caller's callback and the span id as
     * pending, then sends a REFRESH_KEYS notification. A successful send only writes a log line,
     * because the caller is answered later by onNotification. A failed send goes straight to the
     * unwrapped caller callback.
     */
    internal fun refreshKeys(callback: Callback, transactionId: String) {
        SpanWrapper.SpanFactory.create(
            name = SpanNames.REFRESH_KEYS,
            kind = NavGraphDirections.KIND_PRIMARY,
            id = transactionId
        ).also {
            // Each call overwrites the pending pair, so onNotification answers only the most
            // recent refresh.
            pendingCallback = callback
            pendingContextId = it.id()
        }.run {
            NotificationSender(wrap(object : Callback {

                override fun success(info: Any?) {
                    Logger.d(decodeLogText(0, '\u9d36', 53).intern())
                }

                override fun failure(failure: Failure) {
                    callback.failure(failure)
                }
            }), id()).sendNotification(Notification.Type.REFRESH_KEYS)
        }
    }

    /** Makes sure the merchant's keys are fresh: runs refreshKeys through the state machine. */
    fun ensure(callback: Callback, contextId: String) {
        StateMachine.process(this::refreshKeys, callback, contextId)
    }

    /**
     * Always ends a notify span, using the pending id even when it is null, which is why state
     * validation is off. The rest runs only when both a callback and an id are pending.
     */
    fun onNotification(notification: Notification) {
        SpanWrapper.SpanFactory.create(
            name = SpanNames.REFRESH_KEYS,
            kind = NavGraphDirections.KIND_NOTIFY,
            id = pendingContextId,
            validateState = false
        ).end()

        pendingCallback?.let { callback ->
            pendingContextId?.let { contextID ->
                pendingCallback = null
                pendingContextId = null

                object : Callback {
                    override fun success(info: Any?) {
                        // The currency reload and the move to AttestationRequired both happen
                        // before the caller's success, so the caller already sees the new state.
                        CurrencyLookup.instance.reload()
                        StateMachine.setState(StateMachine.State.AttestationRequired, contextID)
                        callback.success(info)
                    }

                    override fun failure(failure: Failure) {
                        callback.failure(failure)
                    }
                }.let { c: Callback ->
                    SessionFlow(c, contextID).fetchCertificate(
                        notification.data.rnsMsg,
                        notification.data.rnsQueueCounter
                    )
                }
            }
        }
    }

    @OnState(StateMachine.State.Registered)
    internal fun associateMerchant(callback: Callback, merchantId: Int, transactionId: String) {
        // Opens a primary span and wraps the caller's callback in it. It then requests the
        // association for the merchant under the span id.
        SpanWrapper.SpanFactory.create(
            name = SpanNames.ASSOCIATE_MERCHANT,
            kind = NavGraphDirections.KIND_PRIMARY,
            id = transactionId,
            validateState = true
        ).run {
            val wrapped = wrap(callback)
            val contextId = id()
            requestAssociation(object : Callback {
                override fun success(info: Any?) {
                    // On success, keys are refreshed under the same context id.
                    refreshKeysFor(contextId, wrapped, info)
                }

                override fun failure(failure: Failure) {
                    when (failure.error) {
                        // On BackendNotFound, a status request for the same merchant is tried
                        // instead. If that succeeds, it also leads to a key refresh. Every other
                        // error ends the flow with the wrapped callback.
                        Failure.Error.BackendNotFound -> {
                            requestStatus(FallbackCallback(contextId, wrapped), merchantId, contextId)
                        }
                        else -> {
                            wrapped.failure(failure)
                        }
                    }
                }
            }, merchantId, contextId)
        }
    }

    /**
     * Gives the status request the same outcome as a successful association: success refreshes
     * keys, and failure is passed on unchanged.
     */
    private class FallbackCallback(private val id: String, private val callback: Callback) : Callback {
        override fun success(info: Any?) {
            refreshKeysFor(id, callback, info)
        }

        override fun failure(failure: Failure) {
            callback.failure(failure)
        }
    }

    // Moves to Configured and runs refreshKeys through the state machine
    private fun refreshKeysFor(contextId: String, callback: Callback, info: Any?) {
        // Configured is set before the call, and it is one of the states listed on refreshKeys.
        StateMachine.setState(StateMachine.State.Configured, contextId)
        StateMachine.invoke(this::refreshKeys, callback, contextId)
    }

    private fun requestStatus(callback: Callback, merchantId: Int, contextId: String) {
        TransactionRequester(callback, contextId).requestStatus(merchantId)
    }

    private fun requestAssociation(callback: Callback, merchantId: Int, contextId: String) {
        TransactionRequester(callback, contextId).requestTransaction(merchantId)
    }

    // Decodes length chars of the table from offset with the key and mask
    private fun decodeLogText(offset: Int, mask: Char, length: Int): String {
        val chars = CharArray(length)
        for (i in 0 until length) {
            // XORs each table char with i times the key and with the mask. The Long product wraps
            // on overflow, and toInt().toChar() keeps the low 16 bits. For i = 0 the key term is
            // zero, so the char is only the table char XOR the mask.
            chars[i] = (logTextChars[offset + i].code.toLong() xor (i * LOG_TEXT_KEY) xor mask.code.toLong())
                .toInt().toChar()
        }
        return String(chars)
    }
}
