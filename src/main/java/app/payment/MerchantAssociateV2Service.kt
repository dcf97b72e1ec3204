/*
 * Retrofit POST to the v2 associate path with the same headers and body, emitting a
 * Response-wrapped EntityConfig instead of PaymentConfig.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

internal interface MerchantAssociateV2Service {

    @POST("sdk/merchant/v2/associate")
    fun associateV2(@Header("Authorization") token: String,
                    @Header("TRACE") flag: String,
                    @Body body: DeviceWalletInfo): Observable<Response<EntityConfig>>
}
