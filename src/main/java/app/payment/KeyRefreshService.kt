package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface KeyRefreshService {
    /**
     * Sends the WalletKey as the body. Parameters fill the Authorization, TRACE and CmsMpaId
     * headers in order.
     */
    @abV(ˎ = "sdk/keys/refresh")
    fun refreshKeys(
        @abQ(ˏ = "Authorization") onScopeEnded: String?,
        @abQ(ˏ = "TRACE") tid: String?,
        @abQ(ˏ = "CmsMpaId") callback: String?,
        @abJ request: WalletKey?
    ): jY<abe<PinKeyBundle?>>?
}
