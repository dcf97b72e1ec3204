/*
 * Holds one address record that Gson maps from JSON keys of the same names, with private
 * properties exposed only through getters, so the text fields may be null.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("id")
    private val id: Int,

    @SerializedName("address")
    private val address: String?,

    @SerializedName("zipCode")
    private val zipCode: String?,

    @SerializedName("state")
    private val state: String?,

    @SerializedName("city")
    private val city: String?
) {
    fun getIdValue(): Int {
        return id
    }

    fun getAddressValue(): String? {
        return address
    }

    fun getZipCodeValue(): String? {
        return zipCode
    }

    fun getStateValue(): String? {
        return state
    }

    /**
     * Returns the city field despite the different naming pattern.
     */
    fun getCityName(): String? {
        return city
    }
}
