package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

internal interface MerchantAssociateService {

    @abV(ˎ = "sdk/merchant/associate")
    fun associate(@abQ(ˏ = "Authorization") token: String,
                  @abQ(ˏ = "TRACE") flag: String,
                  @abJ body: DeviceWalletInfo): jY<abe<PaymentConfig>>
}
