package app.payment

import app.ui.Body
import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface TransactionApi {

    @Endpoint("sdk/transaction/acknowledge")

    fun acknowledge(
        @Header("Authorization") authHeader: String,

        @Header("TRACE") trace: String,

        @Header("Saga-Id") sagaId: String,

        @Body body: TransactionReceipt
    ): Observable<Result2<Any>>
}
