package app.payment

import app.ui.Body
import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

internal interface AttestationApi {
    @Endpoint( relativePath = "sdk/attestation/validate")
    fun validate(
        @Header("Authorization") authorization: String,
        @Header("TRACE") traceToken: String,
        @Body attestation: WalletAttestation
    ): Observable<Result2<Token>>


}
