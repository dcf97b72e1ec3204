/*
 * Retrofit contract for starting a refund. It posts a TransactionRequest with auth, trace and
 * attestation headers and emits the raw Response as an Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface RefundApi {

    @POST("sdk/remotes/initiate/refund")
    fun initiateRefund(
        @Header("Authorization") token: String,
        @Header("TRACE") spanId: String,
        @Header("Attestation-Token") attestation: String,
        @Body body: TransactionRequest,
    ): Observable<Response<ApiErrorResponse>>
}
