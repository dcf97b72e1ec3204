package app.payment

import app.ui.Body
import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface WalletRegistrationApi {
    @Endpoint(path = "sdk/wallet/registration")
    fun register(
        @Header(name = "Authorization") authorization: String?,
        @Header(name = "TRACE") trace: String?,
        @Body request: RegistrationRequest?
    ): Observable<Result2<RegistrationResponse>>
}
