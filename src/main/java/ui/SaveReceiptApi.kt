package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Tells the backend that the app has the receipt of a transaction. */
interface SaveReceiptApi {
    @POST("app/transactions")
    fun save(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: SaveReceiptRequest,
    ): Single<Response<ReceiptEntity>>
}

data class SaveReceiptRequest(
    @SerializedName("transactionId") val transactionId: Int,
    @SerializedName("amount") val amount: Double,
)

object SaveReceiptRequestBuilder {
    fun build(transactionId: Int, amount: Double) = SaveReceiptRequest(transactionId, amount)
}
