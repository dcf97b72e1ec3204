/*
 * Holds a list of rates and a currency string that Gson fills from the "result" and "currency"
 * JSON keys; the accessors below read or replace those two fields.
 */
package app.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RateResponse(
    @SerializedName("result")
    private var rates: List<Rate> = ArrayList(),

    @SerializedName("currency")
    private var currency: String? = null
): Serializable {
    public fun getRates(): List<Rate> {
        return rates
    }

    public fun setRates(list: List<Rate>) {
        rates = list
    }

    public fun setCurrency(str: String?) {
        currency = str
    }

    public fun getCurrency(): String? {
        return currency
    }

    public fun readCurrency(): String? {
        return currency
    }

    /**
     * Returns the same list as getRates.
     */
    public fun getResult(): List<Rate> {
        return rates
    }

}
