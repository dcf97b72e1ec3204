package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface MpaStatusApi {
    @abV(ˎ = "sdk/wallet/provide-mpa-status")
    fun provideMpaStatus(
        @abQ(ˏ = "Authorization") authorization: String,
        @abQ(ˏ = "TRACE") trace: String,
        @abJ status: MpaStatus
    ): jY<abe<Void>>
}
