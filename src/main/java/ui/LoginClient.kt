package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The app's sign-in with e-mail and password. */
interface LoginClient {
    @POST("app/login")
    fun login(@HeaderMap headers: Map<String, String>, @Body request: LoginRequest): Single<Response<LoginResponse>>
}

data class LoginRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
)

/** The answer to a sign-in: the session's tokens, the user's profile and role, and (SSO) the user. */
data class LoginResponse(
    @SerializedName("token") val token: String,
    @SerializedName("refreshToken") val refreshToken: String?,
    @SerializedName("profile") val profile: Profile,
    @SerializedName("role") val role: Role?,
) {
    data class Profile(
        @SerializedName("id") val id: Int,
        @SerializedName("externalId") val externalId: String?,
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String,
        @SerializedName("email") val email: String,
        @SerializedName("merchantIds") val merchantIds: List<MerchantId>,
    )

    data class MerchantId(@SerializedName("id") val id: Int)

    data class Role(@SerializedName("roleNumber") val roleNumber: Int)
}
