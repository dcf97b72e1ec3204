/*
 * Declares a Retrofit POST that sends a WalletRequest2 with three headers and emits the bodiless
 * HTTP response as an Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface TerminateApi {

    @POST("sdk/wallet/terminate")
    fun terminate(
        @Header("Authorization") jwt: String,
        @Header("TRACE") trace: String,
        @Header("CmsMpaId") cmsMpaId: String,
        @Body request: WalletRequest2,
    ): Observable<Response<Void>>
}
