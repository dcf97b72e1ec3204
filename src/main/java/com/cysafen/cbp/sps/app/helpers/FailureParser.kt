/*
 * FailureParser turns an app failure or an SDK failure into a ParsedFailure whose strings are
 * ready to display. FailureHolder wraps exactly one of the two, and each of its getters asks
 * FailureMapper about whichever side is set. ParsedFailure's constructor reads the holder once and
 * resolves every string through AppContextHolder's context. For recoverable failures it also
 * derives a short id, records it in a tracing span and appends it to the message. The public entry
 * points default the context to None.
 */
package com.cysafen.cbp.sps.app.helpers

import androidx.annotation.StringRes
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.app.tracing.TracingKey
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AppContextHolder
import ui.FailureMapper
import java.security.MessageDigest

/**
 * Turns an [AppFailure] or an SDK [Failure] into a [ParsedFailure] ready to be displayed.
 */
object FailureParser {

    enum class FailureContext {
        None, Splash, Login, Settings, Payment, SendReceipt, Intent
    }

    /** Holds exactly one of an [AppFailure] or a raw [Failure]. */
    class FailureHolder {
        /**
         * Each constructor sets exactly one of these two fields and leaves the other null, so
         * every getter below checks appFailure first and falls back to failure.
         */
        val appFailure: AppFailure?
        val failure: Failure?

        constructor(appFailure: AppFailure) {
            this.appFailure = appFailure
            this.failure = null
        }

        constructor(failure: Failure) {
            this.appFailure = null
            this.failure = failure
        }

        val isReaderStopped: Boolean
            get() = failure?.error == Failure.Error.ReaderStopped

        val messageIds: Pair<Int, Int>?
            get() = appFailure?.let { FailureMapper.appFailureMessageIds(it) }
                ?: failure?.let { FailureMapper.failureMessageIds(it) }

        val message: String?
            get() = appFailure?.safeMessage ?: failure?.message

        val isRecoverable: Boolean
            get() = appFailure?.let { FailureMapper.isAppFailureRecoverable(it) }
                ?: failure?.let { FailureMapper.isFailureRecoverable(it) }
                ?: false

        /**
         * Falls back to "0000" when the set side yields no code from FailureMapper.
         */
        val code: String
            get() = appFailure?.let { FailureMapper.appErrorCode(it) }
                ?: failure?.let { FailureMapper.failureErrorCode(it) }
                ?: "0000"

        /**
         * A null error name reads "Unknown" on the app side but "0000" on the SDK side.
         */
        val errorName: String
            get() = if (appFailure != null) {
                appFailure.error?.name ?: "Unknown"
            } else {
                failure?.error?.name ?: "0000"
            }

        @get:StringRes
        val errorStringRes: Int?
            get() = appFailure?.let { FailureMapper.appErrorStringRes(it) }
                ?: failure?.let { FailureMapper.failureErrorStringRes(it) }

        val isFatal: Boolean
            get() = appFailure?.let { FailureMapper.isAppFailureFatal(it) }
                ?: failure?.let { FailureMapper.isFailureFatal(it) }
                ?: false

        val isSecurityError: Boolean
            get() = appFailure?.let { FailureMapper.isAppFailureSecurityError(it) }
                ?: failure?.let { FailureMapper.isFailureSecurityError(it) }
                ?: false
    }

    /**
     * A resolved failure ready to display: error code, title, body and final message.
     * Recoverable failures also get a short error id which is reported in a tracing span.
     */
    class ParsedFailure {
        private val holder: FailureHolder
        /**
         * Because this is fixed to true, finalMessage always ends with the code label line.
         */
        private val showDetails = true
        private val recoverable: Boolean
        private val errorText: String

        val rawMessage: String?
        val errorCode: String
        val errorName: String
        val codeLabel: String
        val title: String
        val body: String
        val context: FailureContext

        val finalMessage: String

        val detailText: String get() = errorText
        val isPaymentSecurityError: Boolean get() = context == FailureContext.Payment && holder.isSecurityError
        val isPaymentFatal: Boolean get() = context == FailureContext.Payment && holder.isFatal

        constructor(failure: AppFailure, context: FailureContext) : this(FailureHolder(failure), context)
        constructor(failure: Failure, context: FailureContext) : this(FailureHolder(failure), context)

        constructor(failure: FailureHolder, context: FailureContext) {
            this.holder = failure
            this.context = context
            this.rawMessage = failure.message
            // The code is the context prefix joined to the holder's code by a hyphen. For example,
            // a prefix "X" and code "0042" give "X-0042".
            this.errorCode = "${FailureMapper.contextPrefix(context)}-${failure.code}"
            this.errorName = failure.errorName
            this.codeLabel = "(${AppContextHolder.instance.context.getString(R.string.error_code)} $errorCode)"
            this.recoverable = failure.isRecoverable
            // When the mapper gives no string resource, errorText is empty. In the Payment
            // context, some resources are swapped for their payment variant before lookup.
            this.errorText = failure.errorStringRes?.let {
                AppContextHolder.instance.context.getString(resolveContextStringRes(it, context))
            } ?: ""

            val messageIds = failure.messageIds
            // Without mapped message ids, the title is the generic error title and the body
            // repeats errorText.
            if (messageIds != null) {
                this.title = AppContextHolder.instance.context.getString(messageIds.first)
                this.body = AppContextHolder.instance.context.getString(messageIds.second)
            } else {
                this.title = AppContextHolder.instance.context.getString(R.string.paymentCard_error_title_error)
                this.body = this.errorText
            }

            var finalText = this.errorText
            if (recoverable) {
                // "SHA" is the standard JCA alias for SHA-1. The current time in milliseconds is
                // hashed along with the message, so the same message gives different ids at
                // different moments.
                val digest = MessageDigest.getInstance("SHA")
                digest.update((rawMessage ?: "").toByteArray() + System.currentTimeMillis().toString().toByteArray())
                // The id is the first eight characters of the hex digest, enough to match the
                // on-screen id with the ERROR_ID attribute of the span.
                val id = digest.digest().bytesToHex().substring(0, 8)

                val span = SpanWrapper.create(
                    TracingFunction.BACKEND_UNHANDLED_ERROR,
                    TracingEvent.ERROR,
                    false,
                    null,
                    listOf(TracingKey.ERROR_ID to id)
                )
                // A null raw message is stored as "No message" so the span attribute is always
                // set.
                span.setStringAttribute("FailureMessage", rawMessage ?: "No message")
                span.recordFailure(failure)
                // For example, the error text "Network error" with id "a1b2c3d4" becomes "Network
                // error" followed by a line holding "(a1b2c3d4)".
                finalText = "${this.errorText}\n($id)"
            }
            // The final layout is the error text, then the id line if the failure is recoverable,
            // then the code label line.
            this.finalMessage = if (showDetails) "$finalText\n${this.codeLabel}" else finalText

            // Only the SDK error is passed on. For an app failure, failure.failure is null, so
            // null is passed.
            AttestationStateManager.checkAttestationState(failure.failure?.error)
        }

        /**
         * Swaps the database, firebase, too-many-requests and security messages for their payment
         * variant in the Payment context. Every other resource is returned as-is.
         */
        @StringRes
        private fun resolveContextStringRes(@StringRes res: Int, context: FailureContext): Int =
            when (res) {
                R.string.error_database -> if (context == FailureContext.Payment) R.string.error_database_payment else res
                R.string.error_firebase -> if (context == FailureContext.Payment) R.string.error_firebase_payment else res
                R.string.error_safetyNet_tooManyRequests -> if (context == FailureContext.Payment) R.string.error_safetyNet_tooManyRequests_payment else res
                R.string.error_security -> if (context == FailureContext.Payment) R.string.error_security_payment else res
                else -> res
            }
    }

    // ========================================================================
    // PUBLIC API
    // ========================================================================

    fun fromAppFailure(
        failure: AppFailure,
        context: FailureContext = FailureContext.None
    ): ParsedFailure = ParsedFailure(failure, context)

    /**
     * Lets a caller that already built a FailureHolder parse it without re-wrapping the underlying
     * failure.
     */
    fun fromHolder(
        failure: FailureHolder,
        context: FailureContext = FailureContext.None
    ): ParsedFailure = ParsedFailure(failure, context)

    fun fromFailure(
        failure: Failure,
        context: FailureContext = FailureContext.None
    ): ParsedFailure = ParsedFailure(failure, context)
}
