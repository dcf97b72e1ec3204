package app.payment

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Asks the backend to push a message of the given type to this wallet (sdk/notifications/request). */
interface SecureChannelApi {
    @POST("sdk/notifications/request")
    fun openSecureChannel(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Body request: SecureChannelRequest
    ): Observable<Response<Any>>
}

class SecureChannelRequest(
    @SerializedName("walletId") val walletId: String,
    @SerializedName("operationType") val operationType: String
)
