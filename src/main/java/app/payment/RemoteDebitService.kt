/*
 * Retrofit POST that starts a remote debit from a TransactionRequest with Authorization, TRACE and
 * Attestation-Token headers, emitting the Response-wrapped ApiErrorResponse body.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

internal interface RemoteDebitService {

    @POST("sdk/remotes/initiate/debit")
    fun initiateDebit(@Header("Authorization") token: String,
                       @Header("TRACE") flag: String,
                       @Header("Attestation-Token") attestationToken: String,
                       @Body body: TransactionRequest): Observable<Response<ApiErrorResponse>>
}
