/*
 * PinCancelApi declares a Retrofit POST that cancels a PIN authorization. It sends authorization,
 * trace, saga and attestation headers with an AttestationRecord body and emits the raw Response
 * through an RxJava Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface PinCancelApi {

    @POST("sdk/transaction/authorize/pin/cancel")
    fun cancelPin(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Saga-Id") sagaId: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body body: AttestationRecord
    ): Observable<Response<Any>>
}
