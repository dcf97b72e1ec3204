package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The sign-in with a token of the identity provider (SSO). */
interface LoginApi {
    @POST("app/login/sso")
    fun loginSSO(@HeaderMap headers: Map<String, String>, @Body body: LoginSSORequest): Single<Response<LoginResponse>>
}

data class LoginSSORequest(@SerializedName("token") val token: String)
