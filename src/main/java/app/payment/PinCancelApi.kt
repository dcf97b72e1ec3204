package app.payment

import app.ui.Body
import app.ui.Header
import app.ui.Endpoint
import app.ui.Result2
import app.ui.Observable

interface PinCancelApi {

    @Endpoint("sdk/transaction/authorize/pin/cancel")
    fun cancelPin(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Saga-Id") sagaId: String,
        @Header("Attestation-Token") attestationToken: String,
        @Body body: AttestationRecord
    ): Observable<Result2<Any>>
}
