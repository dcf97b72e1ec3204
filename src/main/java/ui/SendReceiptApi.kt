package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface SendReceiptApi {
    @POST("app/payments/send/{id}")
    fun send(
        @Header("X-Auth-Token") authToken: String, @HeaderMap headerMap: Map<String, String>,
        @Path(value = "id", encoded = true) id: Int, @Body body: SendReceiptRequest
    ): Single<Response<Any>>
}

/** Where to send a receipt (e-mail or phone number) and in which language. */
data class SendReceiptRequest(
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("lang") val lang: String,
)
