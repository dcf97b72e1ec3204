/*
 * Retrofit endpoint that posts a WalletRequest2 with authorization, trace and CmsMpaId headers.
 * The Observable emits the full Response, which lets callers check the status before reading the
 * AssociateRequest.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response

interface WalletCvmApi {
    @POST("sdk/wallet/set-wallet-cvm-confirmation")
    fun setWalletCvmConfirmation(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("CmsMpaId") cmsMpaId: String,
        @Body walletRequest: WalletRequest2,
    ): Observable<Response<AssociateRequest>>
}
