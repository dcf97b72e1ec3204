package ui

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap

interface ConfigApi {
    @GET("app/config")
    fun getConfig(@Header("X-Auth-Token") authToken: String, @HeaderMap headers: Map<String, String>): Single<Response<ConfigResponse>>
}

/** The app's settings for the signed-in user: where receipts, FAQ and guide live, the recommended version. */
data class ConfigResponse(
    @SerializedName("receiptUrl") val receiptUrl: String?,
    @SerializedName("faqUrl") val faqUrl: String?,
    @SerializedName("guideUrl") val guideUrl: String?,
    @SerializedName("appVersionRecommended") val appVersionRecommended: String?,
)
