package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap

interface TokenValidityApi {
    @GET("app/token/validity")
    fun validate(@Header("X-Auth-Token") token: String, @HeaderMap headers: Map<String, String>): Single<Response<TokenValidityResponse>>
}

data class TokenValidityResponse(
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("expiresAt") val expiresAt: String?,
)
