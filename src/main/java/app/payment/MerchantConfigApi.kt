package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface MerchantConfigApi {

    @abV(ˎ = "sdk/merchant/configuration")
    fun fetchConfiguration(
        @abQ(ˏ = "Authorization") authorization: String,
        @abQ(ˏ = "TRACE") trace: String,
        @abJ request: DeviceWalletInfo
    ): jY<abe<EntityConfig>>
}
