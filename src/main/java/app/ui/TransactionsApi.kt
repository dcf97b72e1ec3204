package app.ui

import retrofit2.http.Body
import retrofit2.http.Header
import app.ui.HeaderMap
import retrofit2.http.POST
import app.ui.jY

interface TransactionsApi {
    @POST("app/statistics/transactions")
    fun postTransactions(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body query: AggregateQuery,
    ): jY<Result2<RateResponse>>
}
