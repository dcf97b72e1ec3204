package app.ui

import retrofit2.http.Body
import app.ui.HeaderMap
import retrofit2.http.POST
import app.ui.jY

interface AuthApi {
    @POST("supervised/authenticate")
    fun authenticate(
        @HeaderMap headers: Map<String, String>,
        @Body request: LoginRequest,
    ): jY<Result2<AuthSession>>
}
