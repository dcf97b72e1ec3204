package app.payment

import address.Body
import address.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface RefundApi {

    @Endpoint(value = "sdk/remotes/initiate/refund")
    fun initiateRefund(
        @Header(value = "Authorization") token: String,
        @Header(value = "TRACE") spanId: String,
        @Header(value = "Attestation-Token") attestation: String,
        @Body body: TransactionRequest,
    ): Observable<Result2<ApiErrorResponse>>
}
