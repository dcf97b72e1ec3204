package ui

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Signs a user in for one action (refund, cancellation) without changing the session. */
interface ActionLoginClient {
    @POST("supervised/authenticate")
    fun login(
        @HeaderMap headers: Map<String, String>,
        @Body request: LoginRequest,
    ): Single<Response<LoginResponse>>
}
