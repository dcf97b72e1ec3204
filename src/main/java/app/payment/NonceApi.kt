package app.payment

import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface NonceApi {

    @Endpoint("/v3/nonces")

    fun fetchNonce(@Header("Ats-Request-Id") atsRequestId: String): Observable<Result2<Nonce>>
}
