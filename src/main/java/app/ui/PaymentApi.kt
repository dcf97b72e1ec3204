package app.ui

import app.ui.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import app.ui.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentApi {
    @POST("app/payments/send/{id}")
    fun sendPayment(
        @Header("X-Auth-Token") authToken: String, @HeaderMap headerMap: Map<String, String>,
        @Path(value = "id", encoded = true) id: Int, @Body body: AccountRequest
    ): Observable<Result2<Any>>
}
