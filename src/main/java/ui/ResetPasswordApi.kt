package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Unlike the other calls, this one carries no auth token. */
interface ResetPasswordApi {
    @POST("app/reset_password/init")
    fun requestReset(
        @HeaderMap headers: Map<String, String>,
        @Body body: ResetPasswordRequest,
    ): Single<Response<Any>>
}

data class ResetPasswordRequest(@SerializedName("username") val username: String)
