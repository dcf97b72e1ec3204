/*
 * Declares a Retrofit POST to sdk/wallet/registration with Authorization and TRACE headers and a
 * RegistrationRequest body, emitting the whole Response so callers see the status as well as the
 * body.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface WalletRegistrationApi {
    @POST("sdk/wallet/registration")
    fun register(
        @Header("Authorization") authorization: String?,
        @Header("TRACE") trace: String?,
        @Body request: RegistrationRequest?
    ): Observable<Response<RegistrationResponse>>
}
