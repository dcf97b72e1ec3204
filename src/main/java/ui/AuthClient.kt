package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Asks whether the signed-in user holds a role. */
interface AuthClient {
    @POST("app/permissions/check")
    fun checkPermission(
        @Header("X-Auth-Token") authorization: String,
        @HeaderMap traceparent: Map<String, String>,
        @Body body: PermissionRequest,
    ): Single<Response<Void>>
}

data class PermissionRequest(@SerializedName("role") val role: Int)
