/*
 * Runs wallet registration with a payment SDK as a single shared object. initSDK sends a key
 * request over a secure channel and keeps the span's trace id as sessionId. signUp starts
 * registration. Each notification handler parks its notification in pendingNotification, and a
 * dispatch method passes the step to StateMachine.process only once a callback and a notification
 * of the matching type are both stored. Because of this, a callback and its notification may
 * arrive in either order. initSDK must run first, since later steps dereference sessionId with !!.
 */
package app.payment

import android.security.keystore.UserNotAuthenticatedException
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.notification.MpaCreationReadyNotification
import com.cysafen.cbp.sps.sdk.notification.Notification
import com.cysafen.cbp.sps.sdk.notification.SetCvmRequestedNotification
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

object MpayRegistrar {

    /**
     * Assigned only in initSDK. signUp, register, changeState and setWalletCvm throw
     * NullPointerException while it is still null.
     */
    var sessionId: String? = null
    /**
     * Set by provideMPARegisteredWithoutCvm and cleared by the first SetCvmRequestedNotification
     * it accepts, so any repeats are ignored.
     */
    internal var cvmInProgress: Boolean = false
    /**
     * Set by signUp. Cleared by the first accepted MpaCreationReadyNotification, or when
     * startRegistration throws UserNotAuthenticatedException.
     */
    internal var mpaCreationPending: Boolean = false
    /**
     * Shared by both dispatch paths. Whichever dispatch pairs it with a notification clears it, so
     * it serves one step.
     */
    internal var callback: Callback? = null
    /**
     * Holds a single slot, so a newer notification replaces one that has not been dispatched.
     */
    private var pendingNotification: Notification? = null

    /**
     * Read only by decodeString, which needs decodeTable, reverseDecode, simpleDecode and
     * keyOffset together. initDecodeTables resets all four.
     */
    private var decodeTable = CharArray(0)
    private var reverseDecode = true
    private var simpleDecode = true
    private var keyOffset = 0xE2

    init {
        initDecodeTables()
    }

    private fun initDecodeTables() {
        decodeTable = charArrayOf()
        reverseDecode = true
        simpleDecode = true
        keyOffset = 0xE2
    }

    /** Obfuscated entry, key sum 3: the wallet's encryption key, read back once the SDK is bound again. */
    fun markInTransaction(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        // The selector is the sum key1 + key2, so 1 and 2 (or 0 and 3) both pick this branch. It
        // returns the stored key's encoded bytes after unwrapKey, or an empty array when encoded
        // is null.
        3 -> Request(Alias.Stored.EncryptionKey()).apply { unwrapKey() }.encoded ?: ByteArray(0)
        else -> throw IllegalArgumentException("MpayRegistrar.markInTransaction: unknown selector ${key1 + key2}")
    }

    /**
     * startTimeout first tries dispatchSetCvm and then schedules notifyFailure to run after 30000
     * ms.
     */
    fun restartTimeout() {
        startTimeout()
    }

    @StateBinding(state = StateMachine.State.Bound)
    @OnState(state = StateMachine.State.Eligible)
    internal fun initSDK(callback: Callback, contextId: String?) {
        // The new span's trace id becomes sessionId and keys every later request and span.
        val span = SpanWrapper.create(TraceEvent.INIT_SDK, SpanKind.CLIENT, contextId)
        sessionId = span.getTraceId()
        val wrapped = span.wrapCallback(CallbackForwarder2(callback))
        sendKeyRequest(span.getTraceId(), wrapped)
    }

    private fun sendKeyRequest(sessionId: String, callback: Callback) {
        // Opens a child span tied to the same session id and wraps the callback in it before the
        // payload is sent.
        val span = SpanWrapper.create(TraceEvent.KEY_REQUEST, SpanKind.CLIENT, sessionId)
        val payload = KeyEncoder.e(core.ContextProvider.instance().context())
        sendKeyPayload(payload, sessionId, span.wrapCallback(callback))
    }

    private fun sendKeyPayload(payload: ByteArray, sessionId: String, callback: Callback) {
        val wrapped = SecureChannelCallback(sessionId, callback)
        SecureSender(wrapped, sessionId).send(payload)
    }

    @OnState(state = StateMachine.State.Secured)
    internal fun signUp(callback: Callback) {
        // The flag is raised before the request starts, so an MpaCreationReadyNotification that
        // arrives while the request is running is still accepted.
        mpaCreationPending = true
        val registrationCallback = ForwardingCallback(callback)
        TracedRequest(registrationCallback, sessionId!!).execute()
    }

    internal fun forwardRegistration(data: Any?, callback: Callback) {
        Logger3.log(decodeString(null, null, 127, ""))
        try {
            // If data is not an AuthParams, the cast throws ClassCastException, which is not
            // caught here.
            startRegistration(data as AuthParams, callback)
        } catch (e: UserNotAuthenticatedException) {
            mpaCreationPending = false
            // Returns before the 30000 ms reportTimeout is scheduled, so an authentication failure
            // reports only this one error.
            callback.failure(Failure(Failure.Error.SecurityUserAuthenticationNeeded))
            return
        }
        Hex.scheduleTask(
            decodeString(null, null, 127, ""),
            30000L
        ) { reportTimeout(callback) }
    }

    fun startRegistration(authParams: AuthParams, callback: Callback) {
        // Stores the three AuthParams values through Request.wrapKey in this order, before the
        // callback is published.
        Request(Command.Commands.FirstTask(), authParams.usrId).wrapKey()
        Request(Command.Commands.SecondTask(), authParams.cmsmpaActv).wrapKey()
        Request(Command.Commands.ThirdTask(), authParams.random).wrapKey()
        this.callback = callback
        // If the notification arrived before the callback, register starts right away.
        dispatchPendingNotification()
    }

    private fun dispatchPendingNotification() {
        // Returns without changing anything when a part is missing, so a later call can still
        // complete the pair.
        val cb = callback ?: return
        val notification = pendingNotification ?: return
        // A SetCvmRequestedNotification stays in the slot for dispatchSetCvm.
        if (notification !is MpaCreationReadyNotification) return
        // Both fields are cleared before StateMachine.process, so a nested dispatch cannot run the
        // same pair twice.
        callback = null
        pendingNotification = null
        StateMachine.process(
            ::register, cb,
            *arrayOf(notification)
        )
    }

    @OnState(state = StateMachine.State.SignedUp)
    internal fun register(callback: Callback, notification: MpaCreationReadyNotification) {
        val provCallback = ProvisioningCallback(callback)
        CardRegistration(provCallback, sessionId!!).register(notification.data.rnsMsg)
    }

    @OnState(state = StateMachine.State.RegisteredWithoutCvm)
    internal fun provideMPARegisteredWithoutCvm(callback: Callback) {
        // The callback is stored for dispatchSetCvm and is also wrapped for the state report
        // below.
        this.callback = callback
        cvmInProgress = true
        changeState(ResetCallback(callback), StateMachine.State.RegisteredWithoutCvm)
    }

    @OnState(state = StateMachine.State.Registered)
    internal fun provideMPARegistered(callback: Callback) {
        changeState(CallbackForwarder(callback), StateMachine.State.Registered)
    }

    private fun changeState(callback: Callback, state: StateMachine.State) {
        // Reports the given state through StateReporter under the current sessionId.
        StateReporter(callback, sessionId!!).reportState(state)
    }

    private fun startTimeout() {
        dispatchSetCvm()
        Logger3.log(decodeString(null, null, 127, ""))
        Hex.scheduleTask(
            decodeString(null, null, 127, ""),
            30000L
        ) { notifyFailure() }
    }

    fun onSetCvmRequested(notification: SetCvmRequestedNotification) {
        // Drops notifications unless provideMPARegisteredWithoutCvm has armed the flag.
        if (!cvmInProgress) return
        cvmInProgress = false

        SpanWrapper.create(TraceEvent.SET_CVM_REQUESTED, SpanKind.INTERNAL, sessionId, null, false).succeed()

        pendingNotification = notification
        dispatchSetCvm()
    }

    private fun dispatchSetCvm() {
        // Same pairing rule as dispatchPendingNotification, but it accepts only
        // SetCvmRequestedNotification.
        val cb = callback ?: return
        val notification = pendingNotification ?: return
        if (notification !is SetCvmRequestedNotification) return
        callback = null
        pendingNotification = null
        StateMachine.process(
            ::setWalletCvm, cb,
            *arrayOf(notification)
        )
    }

    @OnState(state = StateMachine.State.RegisteredWithoutCvm)
    internal fun setWalletCvm(callback: Callback, notification: SetCvmRequestedNotification) {
        val registeredCallback = RegisteredStateCallback(callback)
        // Passes both rnsMsg and rnsQueueCounter from the notification.
        RefundFlow(registeredCallback, sessionId!!).initiateRefund(
            notification.data.rnsMsg,
            notification.data.rnsQueueCounter
        )
    }

    fun onMpaCreationReady(notification: MpaCreationReadyNotification) {
        // Ignored unless signUp raised the flag. Only the first such notification is stored.
        if (!mpaCreationPending) return
        mpaCreationPending = false

        SpanWrapper.create(TraceEvent.MPA_CREATION_READY, SpanKind.INTERNAL, sessionId, null, false).succeed()

        pendingNotification = notification
        dispatchPendingNotification()
    }

    // Maps each index (read back to front) through the decode table, shifted and offset.
    private fun decodeString(
        charIndices: String?,
        intIndices: IntArray?,
        shift: Int,
        str: String?
    ): String {
        var length: Int
        val decoded: String
        val bytes = str?.toByteArray(charset(""))
        val charArray = charIndices?.toCharArray()
        // Copies the table and offset to locals so the loop uses one consistent pair for the whole
        // call.
        val tableSnapshot = decodeTable
        val offset = keyOffset
        // With the flags as initDecodeTables sets them, only this branch runs. It reads the bytes
        // of str, adds shift to each one and subtracts offset from the table character.
        if (reverseDecode) {
            val indices = bytes!!
            length = indices.size
            val result = CharArray(length)
            var index = 0
            while (index < length) {
                // Output position i reads source element length-1-i. For three elements, result[0]
                // comes from element 2.
                val tableIndex = indices[length - 1 - index] + shift
                result[index] = (tableSnapshot[tableIndex].code - offset).toChar()
                index++
            }
            decoded = String(result)
        } else if (simpleDecode) {
            val indices2 = charArray!!
            length = indices2.size
            val result2 = CharArray(length)
            var index = 0
            while (index < length) {
                // The char and int branches subtract shift from the index, where the byte branch
                // adds it.
                val charAt = tableSnapshot[indices2[length - 1 - index].code - shift]
                result2[index] = (charAt.code - offset).toChar()
                index++
            }
            decoded = String(result2)
        } else {
            val indices3 = intIndices!!
            length = indices3.size
            val result3 = CharArray(length)
            var index = 0
            while (index < length) {
                val tableIndex = indices3[length - 1 - index]
                result3[index] = (tableSnapshot[tableIndex - shift].code - offset).toChar()
                index++
            }
            decoded = String(result3)
        }
        return decoded
    }
}
