/*
 * Runs an RxJava Single of a Retrofit response on the io scheduler and turns the outcome into a
 * call of the success callback or an AppFailure. Connectivity is checked before subscribing. The
 * response branch first drops results for a changed user. It then handles HTTP codes that AppError
 * maps, then successful bodies, then error bodies. The error branch rechecks network and plane
 * mode and then classifies the exception. The handled flag lets the error branch report only when
 * the response branch has not already reported.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.google.gson.Gson
import java.io.EOFException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import io.reactivex.Single as ApiCall
import io.reactivex.schedulers.Schedulers
import retrofit2.Response as ApiResponse
import ui.ErrorBody
import ui.LocationStateManager
import app.payment.Redactable as LogExtra
import app.payment.Redactable as Loggable
import ui.Logger2
import ui.ThrowableLog

class ApiRequestSender<T>(
    success: (T) -> Unit,
    failure: (AppFailure) -> Unit
) {

    private val onSuccess: (T) -> Unit = success
    private val onFailure: (AppFailure) -> Unit = failure

    private var userId: Int? = null
    /**
     * Set to true on each path where the response branch calls a callback, and checked before the
     * error branch reports.
     */
    private var handled = false

    /**
     * Calls onFailure with UnavailableNetwork itself when there is no connection, so callers only
     * need to return on false.
     */
    private fun checkInternetAvailable(): Boolean {
        if (LocationStateManager.isInternetAvailable()) return true
        Logger2.log("Request error: no internet connection")
        onFailure(AppFailure(AppFailure.AppError.UnavailableNetwork))
        return false
    }

    private fun checkNotInPlaneMode(): Boolean {
        if (!LocationStateManager.isPlaneModeEnabled()) return true
        Logger2.log("Request error: plane mode enabled")
        onFailure(AppFailure(AppFailure.AppError.UnavailableNetwork))
        return false
    }

    /**
     * A null backend code is passed to parseBackendError as an empty string, and the backend
     * message is carried over as is.
     */
    private fun toAppFailure(z: ErrorBody): AppFailure {
        return AppFailure(
            AppError.parseBackendError(z.code.orEmpty()),
            z.message
        )
    }

    // Responses are dropped when the signed-in user changed since the request was sent
    private fun matchesCurrentUser(userId: Int?): Boolean =
        userId == null || DataManager.currentUser?.id == userId

    fun send(request: ApiCall<out ApiResponse<out T>>) {
        // Without a connection the Single is never subscribed, and the failure is reported
        // synchronously on the caller's thread.
        if (!checkInternetAvailable())
            return

        val user = DataManager.currentUser
        // Captured at send time so the response can be compared with whoever is signed in when it
        // arrives; a null id skips that comparison.
        val userId = user?.id

        request.subscribeOn(Schedulers.io())
            .subscribe(
                { result ->

                    if (!matchesCurrentUser(userId))
                        // Neither callback runs in this case, so the caller receives no result at
                        // all.
                        return@subscribe

                    this.userId = result.code()
                    // This runs before isSuccessful, so any code that getErrorByCode maps takes
                    // this branch and its paired error and message.
                    AppError.getErrorByCode(result.code())?.let { httpAppError ->
                        handled = true
                        var failure = AppFailure(httpAppError.first, httpAppError.second)

                        // The parsed error body replaces the mapped failure only when it yields an
                        // error other than BackendUnknown; if parsing throws, the exception is
                        // logged and the mapped failure is kept.
                        try {
                            val errorBody = Gson().fromJson(
                                result.errorBody()?.string().orEmpty(),
                                ErrorBody::class.java
                            )
                            val errorFailure = toAppFailure(errorBody)
                            if (errorFailure.error != AppError.BackendUnknown)
                                failure = errorFailure
                        } catch (e: Exception) {
                            Logger2.log("Parsing error: $e")
                        }
                        onFailure(failure)
                    } ?:
                    if (result.isSuccessful) {
                        // Redactable bodies are logged with their content as extra data, and null
                        // or other bodies get a plain message.
                        result.body()?.let {
                            if (it is Loggable) {
                                Logger2.logWithExtra(
                                    "Request success: ",
                                    it as LogExtra
                                )
                            } else {
                                Logger2.log("Request success")
                            }
                        } ?: Logger2.log("Request success")
                        handled = true
                        // The cast is unchecked, so a null body reaches onSuccess as null.
                        onSuccess(result.body() as T)
                    } else {
                        // For an unmapped failing code, a parseable body gives its own failure.
                        // For example, an HTML body on code 418 throws during parsing and becomes
                        // BackendResponseError "Backend error code 418", and a missing body
                        // becomes BackendUnknown.
                        result.errorBody()?.string()?.let {
                            try {
                                val z = Gson().fromJson(it, ErrorBody::class.java)
                                handled = true
                                onFailure(toAppFailure(z))
                            } catch (e: Exception) {
                                handled = true
                                onFailure(AppFailure(AppError.BackendResponseError, "Backend error code ${result.code()}"))
                            }
                        } ?: run {
                            Logger2.log("Request failed (HTTP code ${result.code()})")
                            handled = true
                            onFailure(AppFailure(AppError.BackendUnknown, "Request failed (HTTP code ${result.code()})"))
                        }
                    }
                },
                { error ->
                    if (!checkInternetAvailable()
                        || !checkNotInPlaneMode())
                        return@subscribe

                    if (!handled) {
                        Logger2.logWithExtra("Request error: ", ThrowableLog(error))
                        Logger2.log("Message: ${error.message}")

                        // The exception type picks the error: SSL maps to
                        // BackendTransportSecurity, EOF to BackendResponseError, socket timeout to
                        // BackendTimeout, and anything else to BackendUnknown, each keeping the
                        // exception message.
                        val appFailure = when(error) {
                            is SSLException -> AppFailure(
                                AppError.BackendTransportSecurity,
                                error.message
                            )
                            is EOFException -> AppFailure(
                                AppError.BackendResponseError,
                                error.message
                            )
                            is SocketTimeoutException -> AppFailure(
                                AppError.BackendTimeout,
                                error.message
                            )
                            else -> AppFailure(
                                AppError.BackendUnknown,
                                error.message
                            )
                        }
                        onFailure(appFailure)
                    }
                }
            )
    }
}
