package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

internal interface MerchantAssociateV2Service {

    @abV(ˎ = "sdk/merchant/v2/associate")
    fun associateV2(@abQ(ˏ = "Authorization") token: String,
                    @abQ(ˏ = "TRACE") flag: String,
                    @abJ body: DeviceWalletInfo): jY<abe<EntityConfig>>
}
