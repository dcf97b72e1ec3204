/*
 * Declares a Retrofit POST that sends a DeviceAttestation body with a TRACE header and emits the
 * Response-wrapped EligibilityId.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface RegisterApi {
    @POST("sdk/device/register")
    fun register(
        @Header("TRACE") trace: String,
        @Body request: DeviceAttestation
    ): Observable<Response<EligibilityId>>
}
