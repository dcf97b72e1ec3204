/*
 * Retrofit declaration of a GET call that fetches a remote's transaction, returned as an RxJava
 * Observable.
 */
package app.payment

import retrofit2.http.GET
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.http.Path
import retrofit2.Response

interface TransactionApi2 {
    /**
     * The appId fills the {id} path segment, and the other five arguments are sent as request
     * headers.
     */
    @GET("sdk/remotes/{id}/transaction")
    fun postTransaction(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Attestation-Token") token: String,
        @Path("id") appId: String,
        @Header("Attestation-Id") attestationId: String,
        @Header("Wallet-Id") walletId: String
    ): Observable<Response<PaymentResponse2>>
}
