/*
 * Retrofit POST sending an MpaStatus as body with Authorization and TRACE headers; the Observable
 * emits the raw Response without a parsed body.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface MpaStatusApi {
    @POST("sdk/wallet/provide-mpa-status")
    fun provideMpaStatus(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Body status: MpaStatus
    ): Observable<Response<Void>>
}
