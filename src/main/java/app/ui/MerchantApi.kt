package app.ui

import app.ui.abM
import app.ui.abO
import app.ui.abQ
import app.ui.abZ
import app.ui.abe
import app.ui.jY

/**
 * Service definition for the merchant endpoint.
 */
interface MerchantApi {

    /**
     * The {id} segment matches the "id" name on merchantId's annotation.
     */
    @abM(ˊ = "app/merchants/{id}")
    fun fetchMerchant(
        @abQ(ˏ = "X-Auth-Token") token: String,
        @abO headers: Map<String, String>,
        @abZ(ˎ = "id") merchantId: Int
    ): jY<abe<MerchantInfo>>
}
