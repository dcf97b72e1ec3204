package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface TerminateApi {

    @abV(ˎ = "sdk/wallet/terminate")
    fun terminate(
        @abQ(ˏ = "Authorization") jwt: String,
        @abQ(ˏ = "TRACE") trace: String,
        @abQ(ˏ = "CmsMpaId") cmsMpaId: String,
        @abJ request: WalletRequest,
    ): jY<abe<Void>>
}
