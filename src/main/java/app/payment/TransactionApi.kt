/*
 * Retrofit endpoint that POSTs a TransactionReceipt with Authorization and TRACE headers. Saga-Id
 * may be null, and Retrofit leaves a null header out of the request.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface TransactionApi {

    @POST("sdk/transaction/acknowledge")

    fun acknowledge(
        @Header("Authorization") authHeader: String,

        @Header("TRACE") trace: String,

        @Header("Saga-Id") sagaId: String?,

        @Body body: TransactionReceipt
    ): Observable<Response<Any>>
}
