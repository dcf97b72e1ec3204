/*
 * Declares a Retrofit endpoint that posts a wallet transaction for authorization.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.Response

interface AuthorizationApi {

    /**
     * Sends the JWT, trace and attestation token as headers and the transaction as the body.
     */
    @POST("sdk/transaction/authorize")
    fun authorize(
        @Header("Authorization") jwt: String,
        @Header("TRACE") trace: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body walletTransaction: WalletTransaction,
    ): Observable<Response<PaymentResponse>>
}
