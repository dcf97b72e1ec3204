/*
 * Retrofit POST that sends device wallet info with Authorization and TRACE headers and emits the
 * Response-wrapped PaymentConfig through RxJava.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response
import io.reactivex.Observable

internal interface MerchantAssociateService {

    @POST("sdk/merchant/associate")
    fun associate(@Header("Authorization") token: String,
                  @Header("TRACE") flag: String,
                  @Body body: DeviceWalletInfo): Observable<Response<PaymentConfig>>
}
