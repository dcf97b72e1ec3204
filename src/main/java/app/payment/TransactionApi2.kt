package app.payment

import app.ui.GET
import app.ui.Header
import app.ui.Observable
import app.ui.Path2
import app.ui.Result2

interface TransactionApi2 {
    @GET("sdk/remotes/{id}/transaction")
    fun postTransaction(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Attestation-Token") token: String,
        @Path2("id") appId: String,
        @Header("Attestation-Id") attestationId: String,
        @Header("Wallet-Id") walletId: String
    ): Observable<Result2<PaymentResponse2>>
}
