package ui

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Renews a session: new tokens for the current refresh token. */
interface RefreshClient {
    @POST("app/token/refresh")
    fun refresh(
        @HeaderMap headers: Map<String, String>,
        @Header("X-Auth-Token") token: String,
        @Header("X-Refresh-Token") refreshToken: String,
    ): Single<Response<LoginResponse>>
}
