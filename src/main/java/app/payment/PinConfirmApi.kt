package app.payment

import app.ui.Body
import app.ui.Header
import app.ui.Endpoint
import app.ui.Result2
import app.ui.Observable

interface PinConfirmApi {

    @Endpoint("sdk/transaction/authorize/pin/confirmation")
    fun confirmPin(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Saga-Id") sagaId: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body body: WalletTransaction
    ): Observable<Result2<PaymentResponse>>
}
