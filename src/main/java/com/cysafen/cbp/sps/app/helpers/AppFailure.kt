/*
 * Wraps an optional AppError with a message screened for display. The message defaults to the
 * error's fallback text. A message that contains a blocked token or exceeds 30 characters is kept
 * in rawMessage, and safeMessage then becomes the generic support text. The nested ErrorLookup
 * maps backend error strings and HTTP status codes to AppError values.
 */
package com.cysafen.cbp.sps.app.helpers

class AppFailure @JvmOverloads constructor(val error: AppError?, message: String? = error?.fallbackMessage) {

    enum class AppError(val fallbackMessage: String? = null) {
        Unknown,
        UnavailableNetwork,
        InvalidReceipt,
        InvalidTransaction,
        MissingPaymentMethods,
        BackendUnknown("Backend client not set"),
        BackendTransportSecurity,
        BackendResponseError("No response found"),
        BackendTimeout,
        BackendNotFound,
        BackendBadGateway,
        BackendWrongToken("No user token found"),
        BackendPermission,
        BackendTokenExpired,
        DatabaseUnknown,
        DatabaseNoUser("No user found"),
        DatabaseNoReceipt("No receipt found"),
        InvalidAuthentication,
        UserNotFound,
        NoMerchantSelected("No merchant selected"),
        InvalidMerchant,
        NoMerchant("No merchant found"),
        NoStore,
        IntentParameterMissing,
        IntentInvalidUser,
        IntentInvalidMerchant,
        IntentInvalidAction,
        IntentContextLost;

        companion object ErrorLookup {
            /**
             * Maps an HTTP status to an error and its display text; getErrorByCode returns null
             * for any code not listed.
             */
            private val errorsByCode: HashMap<Int, Pair<AppError, String>> = hashMapOf(
                401 to (AppError.BackendPermission to "Permission not granted"),
                404 to (AppError.BackendNotFound to "Page not found"),
                500 to (AppError.BackendTokenExpired to "Token expired"),
                502 to (AppError.BackendBadGateway to "Bad gateway"),
                503 to (AppError.BackendResponseError to "Service unavailable")
            )

            fun parseBackendError(error: String): AppError {
                // Example: "wrong_token" becomes "wrongtoken", which matches BackendWrongToken
                // through the "backend" prefix; a name matching neither form yields
                // BackendUnknown.
                val errorName = error.split("_").joinToString("").lowercase()
                val errorBackendName = "backend$errorName"
                return entries.firstOrNull { it.name.lowercase() == errorName || it.name.lowercase() == errorBackendName } ?: AppError.BackendUnknown
            }

            fun getErrorByCode(i: Int): Pair<AppError, String>? = errorsByCode[i]
        }
    }

    private val blockedTokens = listOf("%", "&", "$", "nil", "null", "<", ">")
    private val maxLength = 30
    private val defaultMessage = "Please contact support"
    /**
     * Only flagged messages are kept here: "null value" holds "null" and is kept, while "Token
     * expired" (13 characters, no token) gives null.
     */
    val rawMessage: String? = message?.takeIf { blockedTokens.any { token -> it.contains(token) } || it.length > maxLength }
    val safeMessage: String? = if (rawMessage != null) defaultMessage else message

    /**
     * Shows rawMessage first, then safeMessage, then the error's fallback text, and finally "No
     * message".
     */
    override fun toString() = "[${error?.name}] - ${rawMessage ?: safeMessage ?: error?.fallbackMessage ?: "No message"}"
}
