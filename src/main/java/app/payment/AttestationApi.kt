/*
 * Declares a Retrofit endpoint that posts a wallet attestation with authorization and trace
 * headers, emitting the full HTTP response wrapping a Token.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

internal interface AttestationApi {
    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path.
     */
    @POST("sdk/attestation/validate")
    fun validate(
        @Header("Authorization") authorization: String,
        @Header("TRACE") traceToken: String,
        @Body attestation: WalletAttestation
    ): Observable<Response<Token>>


}
