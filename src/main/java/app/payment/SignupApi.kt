/*
 * Retrofit declaration of the wallet signup POST. It sends authorization and trace headers with a
 * SignupRequest body and emits the raw HTTP Response.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface SignupApi {

    @POST("sdk/wallet/signup")
    fun signUp(
        @Header("Authorization") app_token: String,
        @Header("TRACE") trace: String,
        @Body data: SignupRequest
    ): Observable<Response<AuthParams>>

}
