package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ReceiptExportApi {
    @POST("app/exports/transactions")
    fun export(
        @Header("X-Auth-Token") authToken: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ReceiptExportRequest,
    ): Single<Response<String>>
}

data class ReceiptExportRequest(
    @SerializedName("page") val page: Int,
    @SerializedName("sortOrder") val sortOrder: String,
    @SerializedName("filters") val filters: Map<String, Any?>,
    @SerializedName("language") val language: String,
    @SerializedName("currency") val currency: String?,
)
