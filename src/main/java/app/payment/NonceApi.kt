/*
 * Retrofit endpoint that POSTs to /v3/nonces and sends the caller's Ats-Request-Id header.
 */
package app.payment

import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface NonceApi {

    @POST("/v3/nonces")

    fun fetchNonce(@Header("Ats-Request-Id") atsRequestId: String): Observable<Response<Nonce>>
}
