package app.payment

import app.ui.Header
import app.ui.Observable
import app.ui.POST
import app.ui.Result2

interface ConnectionAliveApi {

    @POST("sdk/connection/alive")
    fun checkAlive(@Header("TRACE") trace: String): Observable<Result2<Any>>
}
