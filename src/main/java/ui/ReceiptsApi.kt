package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ReceiptsApi {
    @POST("app/transactions/search")
    fun get(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ReceiptsRequest,
    ): Single<Response<ReceiptsResponse>>
}

/** A page of the transaction search: offset and limit, sort fields, filters, related data to include, joins. */
data class ReceiptsRequest(
    @SerializedName("offset") val offset: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("sorts") val sorts: Map<String, String>,
    @SerializedName("filters") val filters: Map<String, Any?>,
    @SerializedName("includes") val includes: List<String>,
    @SerializedName("groups") val groups: List<String>?,
)

data class ReceiptsResponse(
    @SerializedName("count") val count: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("items") val items: List<ReceiptEntity>,
)
