package app.payment

import app.ui.Body
import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface WalletCvmApi {
    @Endpoint("sdk/wallet/set-wallet-cvm-confirmation")
    fun setWalletCvmConfirmation(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("CmsMpaId") cmsMpaId: String,
        @Body walletRequest: WalletRequest2,
    ): Observable<Result2<AssociateRequest>>
}
