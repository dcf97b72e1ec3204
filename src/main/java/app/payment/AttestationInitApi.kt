/*
 * Retrofit service that POSTs a WalletInfo body to the attestation init endpoint with
 * authorization and trace headers, emitting the full HTTP response as an Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface AttestationInitApi {

    @POST("sdk/attestation/init")
    fun initAttestation(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Body attestationInitRequest: WalletInfo
    ): Observable<Response<AttestationWrapper>>
}
