/*
 * Retrofit service that POSTs a DeviceWalletInfo body to the merchant configuration endpoint with
 * authorization and trace headers, emitting the full response wrapping an EntityConfig.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

interface MerchantConfigApi {

    @POST("sdk/merchant/configuration")
    fun fetchConfiguration(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Body request: DeviceWalletInfo
    ): Observable<Response<EntityConfig>>
}
