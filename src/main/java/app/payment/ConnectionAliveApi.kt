/*
 * Declares a Retrofit POST to the connection alive path, sending only a TRACE header.
 */
package app.payment

import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.Response

interface ConnectionAliveApi {

    @POST("sdk/connection/alive")
    fun checkAlive(@Header("TRACE") trace: String): Observable<Response<Any>>
}
