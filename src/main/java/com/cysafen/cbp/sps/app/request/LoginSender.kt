/*
 * Logs a user in, refreshes their tokens and runs an action-scoped login against backend clients
 * looked up in ServiceLocator. Every result, a User or an AppFailure, goes to the single
 * ResultCallback3 given to the constructor. Each entry point opens a tracing span, builds a call,
 * sends it through ApiRequestSender and closes the span with succeedWith or failWithCallback. The
 * plain login call is shared through execute. refreshUser prefers the refresh endpoint and falls
 * back to a password login, and it changes the passed User in place.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ActionLoginClient
import ui.AppContextHolder
import ui.AuthClient
import ui.LoginClient
import ui.LoginRequest
import ui.LoginResponse
import ui.PermissionRequest
import ui.RefreshClient
import ui.ResultCallback3
import ui.ServiceLocator

/**
 * The constructor callback is the only field, so each public method reports to the same receiver.
 */
class LoginSender(private val callback: ResultCallback3<User>) {

    /**
     * The caller's callback is wrapped first by the parent span and then by this span, so the
     * outcome passes through both wrappers. On success the User is returned unchanged and the Void
     * body is ignored.
     */
    private fun checkPermission(user: User, role: Int, parent: SpanWrapper) {
        val span = SpanWrapper.create(TracingFunction.CHECK_PERMISSION, TracingEvent.WS)
        val wrappedCallback = span.wrapCallback(parent.wrapCallback(callback))

        val token = user.token
        // A null or blank token fails with BackendWrongToken before any request is made.
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), wrappedCallback)
            return
        }

        val client = ServiceLocator.get(AuthClient::class.java)
        val call = client?.checkPermission(
            authorization = token,
            traceparent = span.attributes,
            body = PermissionRequest(role = role),
        )
        // A null call means the client is not registered or returned no call, and it is reported
        // as BackendUnknown.
        if (call == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), wrappedCallback)
            return
        }
        ApiRequestSender<Void>(
            success = { wrappedCallback.success(user) },
            failure = { f -> wrappedCallback.onFailure(f) },
        ).send(call)
    }

    /**
     * onSuccess runs only for a non-null response and must complete the span itself. A missing
     * client, a null body or a transport failure completes the span here with the constructor
     * callback.
     */
    private fun execute(request: LoginRequest, span: SpanWrapper, onSuccess: (LoginResponse) -> Unit) {
        val client = ServiceLocator.get(LoginClient::class.java)
        val call = client?.login(span.attributes, request)
        if (call == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<LoginResponse>(
            success = { response ->
                when (response) {
                    null -> span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    else -> onSuccess(response)
                }
            },
            failure = { failure -> span.failWithCallback(failure, callback) },
        ).send(call)
    }

    /**
     * This method takes its callback as a parameter rather than using the field, so refreshUser
     * can intercept a failure and retry.
     */
    private fun refreshTokenWithToken(user: User, token: String, refreshToken: String, callback: ResultCallback3<User>) {
        val span = SpanWrapper.create(TracingFunction.REFRESH_TOKEN, TracingEvent.WS)

        val client = ServiceLocator.get(RefreshClient::class.java)
        val call = client?.refresh(span.attributes, token, refreshToken)
        if (call == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown, "Backend client not set"), callback)
            return
        }
        ApiRequestSender<LoginResponse>(
            success = { response ->
                when (response) {
                    null -> span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    else -> {
                        // On success the new token pair replaces the old one and the stored
                        // password is cleared.
                        user.token = response.token
                        user.refreshToken = response.refreshToken
                        user.password = null
                        span.succeedWith(callback, user)
                    }
                }
            },
            failure = { failure -> span.failWithCallback(failure, callback) },
        ).send(call)
    }

    /**
     * The password is kept only when no refresh token came back, so a later refreshUser can still
     * log in with it. A missing role defaults to 3. Merchant ids 4 and 9 become "4,9".
     */
    private fun createUserFromResponse(
        email: String,
        password: String,
        response: LoginResponse,
    ): User {
        return User(
            id = response.profile.id,
            externalId = response.profile.externalId,
            firstName = response.profile.firstName,
            lastName = response.profile.lastName,
            email = email,
            token = response.token,
            refreshToken = response.refreshToken,
            role = response.role?.roleNumber ?: 3,
            password = if (response.refreshToken == null) password else null,
            merchantIdsString = response.profile.merchantIds.joinToString(",") { it.id.toString() },
        )
    }

    fun login(email: String, password: String) {
        val span = SpanWrapper.create(TracingFunction.LOGIN, TracingEvent.WS)

        // Whitespace is stripped from the password before it is sent.
        val p = password.filter { !it.isWhitespace() }
        // The filtered password is both sent and stored, so a later refresh sends the same string;
        // " ab c" becomes "abc".
        val request = LoginRequest(
            deviceId = SoftPOSHelper.getDeviceIdentifier(),
            email = email,
            password = p,
        )
        execute(request, span) { response ->
            val user = createUserFromResponse(email, p, response)
            span.succeedWith(callback, user)
        }
    }

    /**
     * The path depends on the stored credentials. If both the token and the refresh token are set,
     * the refresh endpoint is used. Otherwise a stored password triggers a fresh login, and with
     * neither the call fails with DatabaseNoUser.
     */
    fun refreshUser(user: User) {
        val refreshToken = user.refreshToken
        val hasToken = user.token
        val userPassword = user.password

        if (refreshToken != null && hasToken != null) {
            refreshTokenWithToken(user, hasToken, refreshToken, object : ResultCallback3<User> {
                // A successful refresh is passed straight to the constructor callback.
                override fun success(result: User?) {
                    callback.success(result)
                }

                override fun onFailure(failure: AppFailure) {
                    // Fall back to a password login if a password is stored.
                    if (failure.error == AppFailure.AppError.BackendNotFound && userPassword != null) {
                        refreshTokenWithLogin(user, userPassword)
                        return
                    }
                    callback.onFailure(failure)
                }
            })
            return
        }

        if (userPassword != null) {
            refreshTokenWithLogin(user, userPassword)
            return
        }

        callback.onFailure(AppFailure(AppFailure.AppError.DatabaseNoUser, "User credentials are missing"))
    }

    /**
     * The request uses the email and stored password of the User. The password is cleared only if
     * a refresh token was returned, so a user without one keeps the password for the next refresh.
     */
    private fun refreshTokenWithLogin(user: User, password: String) {
        val span = SpanWrapper.create(TracingFunction.REFRESH_TOKEN, TracingEvent.WS)
        val request = LoginRequest(
            deviceId = SoftPOSHelper.getDeviceIdentifier(),
            email = user.email,
            password = password,
        )

        execute(request, span) { response ->
            user.token = response.token
            user.refreshToken = response.refreshToken
            if (response.refreshToken != null) {
                user.password = null
            }
            span.succeedWith(callback, user)
        }
    }

    fun loginForAction(email: String, password: String, action: Int?) {
        val span = SpanWrapper.create(TracingFunction.LOGIN, TracingEvent.WS)

        // The password is stripped of whitespace here just as in login.
        val p = password.filter { !it.isWhitespace() }
        val request = LoginRequest(
            deviceId = SoftPOSHelper.getDeviceIdentifier(),
            email = email,
            password = p,
        )

        val client = ServiceLocator.get(ActionLoginClient::class.java)
        val call = client?.login(span.attributes, request)
        if (call == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }

        // The action is checked after the client lookup, so a missing client reports
        // BackendUnknown even when action is null. A null action fails with Unknown before any
        // request.
        if (action == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.Unknown), callback)
            return
        }
        ApiRequestSender<LoginResponse>(
            success = { response ->
                when (response) {
                    null -> span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    else -> {
                        val user = createUserFromResponse(email, p, response)
                        // The permission check, not this method, reports the final result, with
                        // this span as its parent.
                        checkPermission(user, action, span)
                    }
                }
            },
            failure = { failure ->
                // On BackendNotFound, fall back to the plain login followed by a permission check.
                if (failure.error == AppFailure.AppError.BackendNotFound) {
                    // The same request and span are reused for the plain login endpoint.
                    execute(request, span) { response ->
                        val user = createUserFromResponse(email, p, response)
                        checkPermission(user, action, span)
                    }
                } else {
                    span.failWithCallback(failure, callback)
                }
            },
        ).send(call)
    }
}
