package com.cysafen.cbp.sps.sdk.common

/**
 * What the SDK hands to [Callback.failure]: an [Error], the text that came with it and the
 * exception behind it, if any.
 */
class Failure @JvmOverloads constructor(
    val error: Error,
    reason: String? = null,
    val baseError: Throwable? = null
) {

    val baseMessage: String? = reason

    val message: String
        get() = baseMessage ?: baseError?.message ?: error.name

    override fun toString() = "[${error.name}] $message"

    enum class Error {
        Unknown,
        StateInvalid,
        UnavailableNetwork,
        WorkerError,
        FCMToken,
        FCMTimeout,
        KnoxAttestation,
        BackendUnknown,
        BackendTransportSecurity,
        BackendResponseError,
        BackendInvalidPayload,
        BackendTimeout,
        BackendNotFound,
        BackendWrongToken,
        BackendTokenExpired,
        BackendPermission,
        BackendAppVersion,
        SecurityCompromised,
        SecurityDeviceNotEligible,
        SecurityUserAuthenticationNeeded,
        SecurityUserAuthenticationFailed,
        SecurityLocationNotProvided,
        SecurityLocationNoData,
        KeyMissingAttestationPubKey,
        KeyMissingBackendPubKey,
        KeyMissingBothPubKey,
        ReaderBusy,
        ReaderStopped,
        ReaderTimeout,
        ReaderTagLost,
        ReaderPaymentNetworkError,
        KernelRejectedCausedByApduError,
        KernelRejectedCausedByCommunicationError,
        CardProcessingSDKUnknown,
        CardProcessingSDKNotReady,
        CardProcessingSDKReadingError,
        CardProcessingSDKCurrencyNotFound,
        CardProcessingSDKRefundNotAuthorized,
        PreAuthorizeCompleteError,
        PreAuthorizeCancelError,
        OutcomeStatusSuccess,
        OutcomeStatusDeclined,
        OutcomeStatusUnknown,
        OutcomeStatusEndApplication,
        OutcomeStatusSelectNext,
        OutcomeStatusSelectAgain,
        OutcomeStatusTryAnotherInterface;

        companion object {
            private val errorsByHttpCode: Map<Int, Pair<Error, String>> = mapOf(
                400 to (BackendInvalidPayload to "Bad request"),
                401 to (BackendWrongToken to "Unauthorized"),
                403 to (BackendPermission to "Forbidden"),
                404 to (BackendNotFound to "Not found"),
                408 to (BackendTimeout to "Request timeout"),
                419 to (BackendTokenExpired to "Token expired"),
                426 to (BackendAppVersion to "Upgrade required"),
                495 to (BackendTransportSecurity to "Certificate error"),
                504 to (BackendTimeout to "Gateway timeout")
            )

            /** The error of an HTTP status, with its text; null for a success (1xx-3xx). */
            fun fromHttpCode(code: Int): Pair<Error, String>? = when {
                code < 400 -> null
                else -> errorsByHttpCode[code]
                    ?: ((if (code >= 500) BackendUnknown else BackendResponseError) to "HTTP $code")
            }

            /**
             * The error named by a backend error type such as "TOKEN_EXPIRED" or "SecurityDeviceNotEligible":
             * underscores are dropped, case is ignored and a "Backend" prefix may be left out.
             */
            fun fromBackendError(errorType: String): Error {
                val name = errorType.replace("_", "").lowercase()
                return entries.firstOrNull { it.name.lowercase() == name || it.name.lowercase() == "backend$name" }
                    ?: BackendResponseError
            }

            /** The error named by the wallet service, by the same rule as [fromBackendError]. */
            fun fromWalletServiceError(errorName: String): Error = fromBackendError(errorName)
        }
    }
}
