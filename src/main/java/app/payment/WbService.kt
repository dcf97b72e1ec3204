/*
 * Retrofit endpoint that POSTs a WbKeyRequest to "wb" with Authorization and TRACE headers and
 * emits the raw-byte response.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface WbService {
    @POST("wb")
    fun requestWbKey(
        @Header("Authorization") authToken: String,
        @Header("TRACE") traceId: String,
        @Body wbKeyRequest: WbKeyRequest?
    ): Observable<Response<ByteArray>>
}
