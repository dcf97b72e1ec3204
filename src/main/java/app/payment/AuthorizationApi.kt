package app.payment

import app.ui.Body
import app.ui.Header
import app.ui.Observable
import app.ui.POST
import app.ui.Result2

interface AuthorizationApi {

    @POST("sdk/transaction/authorize")
    fun authorize(
        @Header("Authorization") jwt: String,
        @Header("TRACE") trace: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body walletTransaction: WalletTransaction,
    ): Observable<Result2<PaymentResponse>>
}
