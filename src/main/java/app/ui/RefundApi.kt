/*
 * Declares a POST to supervised/refund that sends an auth token header, a map of extra headers and
 * a RefundRequest body.
 */
package app.ui

import app.ui.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import app.ui.HeaderMap
import retrofit2.http.POST

interface RefundApi {
    @POST("supervised/refund")
    fun refund(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RefundRequest
    ): Observable<Result2<Void>>
}
