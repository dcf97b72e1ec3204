/*
 * PinConfirmApi declares a Retrofit POST that confirms a PIN authorization. It sends the same four
 * headers with a WalletTransaction body and emits a Response carrying a PaymentResponse through an
 * RxJava Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface PinConfirmApi {

    @POST("sdk/transaction/authorize/pin/confirmation")
    fun confirmPin(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Saga-Id") sagaId: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body body: WalletTransaction
    ): Observable<Response<PaymentResponse>>
}
