package ui

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureContext
import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * The app's catalogue of failures: for an [AppFailure] or an SDK [Failure], the code shown to the
 * user, the text that explains it, and whether it is recoverable (unexpected: reported with an id),
 * fatal or a security matter. FailureParser builds what the screens show from it.
 */
object FailureMapper {
    fun contextPrefix(context: FailureContext): String = when (context) {
        FailureContext.None -> "GEN"
        FailureContext.Splash -> "SPL"
        FailureContext.Login -> "LOG"
        FailureContext.Settings -> "SET"
        FailureContext.Payment -> "PAY"
        FailureContext.SendReceipt -> "SND"
        FailureContext.Intent -> "INT"
    }

    fun appErrorCode(failure: AppFailure): String = "A" + (failure.error?.ordinal ?: 0).toString().padStart(3, '0')

    fun failureErrorCode(failure: Failure): String = "S" + failure.error.ordinal.toString().padStart(3, '0')

    /** A title and body of their own; null where the generic error title and the error text serve. */
    fun appFailureMessageIds(failure: AppFailure): Pair<Int, Int>? = when (failure.error) {
        AppError.UnavailableNetwork -> R.string.error_network_title to R.string.error_network
        else -> null
    }

    fun failureMessageIds(failure: Failure): Pair<Int, Int>? = when (failure.error) {
        Failure.Error.UnavailableNetwork -> R.string.error_network_title to R.string.error_network
        else -> null
    }

    fun appErrorStringRes(failure: AppFailure): Int = when (failure.error) {
        AppError.UnavailableNetwork -> R.string.error_network
        AppError.BackendWrongToken, AppError.BackendPermission, AppError.BackendTokenExpired -> R.string.error_session
        AppError.BackendUnknown, AppError.BackendTransportSecurity, AppError.BackendResponseError, AppError.BackendTimeout,
        AppError.BackendNotFound, AppError.BackendBadGateway -> R.string.error_backend
        AppError.DatabaseUnknown, AppError.DatabaseNoUser, AppError.DatabaseNoReceipt -> R.string.error_database
        AppError.InvalidAuthentication, AppError.UserNotFound -> R.string.error_login_invalidCredentials
        AppError.NoMerchantSelected, AppError.InvalidMerchant, AppError.NoMerchant, AppError.NoStore -> R.string.error_merchant
        AppError.IntentParameterMissing, AppError.IntentInvalidUser, AppError.IntentInvalidMerchant, AppError.IntentInvalidAction,
        AppError.IntentContextLost -> R.string.error_intent
        AppError.InvalidReceipt, AppError.InvalidTransaction, AppError.MissingPaymentMethods -> R.string.error_transaction
        AppError.Unknown, null -> R.string.error_unknown
    }

    fun failureErrorStringRes(failure: Failure): Int {
        val error = failure.error
        return when {
            error == Failure.Error.UnavailableNetwork -> R.string.error_network
            error == Failure.Error.FCMToken || error == Failure.Error.FCMTimeout -> R.string.error_firebase
            error == Failure.Error.SecurityLocationNotProvided || error == Failure.Error.SecurityLocationNoData ->
                R.string.error_security_device_location_notFound
            error == Failure.Error.BackendWrongToken || error == Failure.Error.BackendTokenExpired ||
                error == Failure.Error.BackendPermission -> R.string.error_session
            error == Failure.Error.BackendAppVersion -> R.string.error_app_version
            error.name.startsWith("Backend") -> R.string.error_backend
            isFailureSecurityError(failure) -> R.string.error_security
            error.name.startsWith("Reader") -> R.string.error_reader
            error.name.startsWith("Kernel") || error.name.startsWith("CardProcessing") -> R.string.error_card
            error == Failure.Error.PreAuthorizeCompleteError || error == Failure.Error.PreAuthorizeCancelError -> R.string.error_transaction
            error == Failure.Error.OutcomeStatusDeclined -> R.string.error_declined
            else -> R.string.error_unknown
        }
    }

    /** Unexpected failures, reported with an id that support can look up. */
    fun isAppFailureRecoverable(failure: AppFailure): Boolean =
        failure.error in listOf(AppError.Unknown, AppError.BackendUnknown, AppError.BackendResponseError, AppError.DatabaseUnknown)

    fun isFailureRecoverable(failure: Failure): Boolean = failure.error in listOf(
        Failure.Error.Unknown, Failure.Error.BackendUnknown, Failure.Error.BackendResponseError,
        Failure.Error.CardProcessingSDKUnknown, Failure.Error.OutcomeStatusUnknown,
    )

    fun isAppFailureFatal(failure: AppFailure): Boolean = false

    /** The device can't take payments any more. */
    fun isFailureFatal(failure: Failure): Boolean =
        failure.error == Failure.Error.SecurityCompromised || failure.error == Failure.Error.SecurityDeviceNotEligible

    fun isAppFailureSecurityError(failure: AppFailure): Boolean = failure.error == AppError.BackendTransportSecurity

    fun isFailureSecurityError(failure: Failure): Boolean = failure.error.name.let {
        it.startsWith("Security") || it.startsWith("Key") || it == Failure.Error.KnoxAttestation.name ||
            it == Failure.Error.BackendTransportSecurity.name
    }
}
