package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PUT

interface UserApi {
    @PUT("app/users/password")
    fun updatePassword(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: PasswordChangeBody,
    ): Single<Response<Any>>
}

/** Both passwords as encrypted by DataManager.encryptPassword. */
data class PasswordChangeBody(
    @SerializedName("lastPassword") val lastPassword: String,
    @SerializedName("newPassword") val newPassword: String,
)
