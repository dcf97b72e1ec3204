/*
 * Declares a Retrofit POST to the key-refresh path that sends a WalletKey body with three headers
 * and emits the raw HTTP response around a PinKeyBundle.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface KeyRefreshService {
    @POST("sdk/keys/refresh")
    fun refreshKeys(
        @Header("Authorization") onScopeEnded: String?,
        @Header("TRACE") tid: String?,
        @Header("CmsMpaId") callback: String?,
        @Body request: WalletKey?
    ): Observable<Response<PinKeyBundle?>>?
}
