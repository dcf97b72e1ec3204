package ui

import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ActivityHistoryResult
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface StatsApi {
    @POST("app/statistics/transactions")
    fun getStats(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body query: StatsRequest,
    ): Single<Response<ActivityHistoryResult>>
}

data class StatsRequest(@SerializedName("merchantId") val merchantId: Int)
