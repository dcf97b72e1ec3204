package dto

import com.google.gson.annotations.SerializedName

/**
 * A merchant or store as the backend returns it. [details] and [footer] are its address and
 * location; [items] may hold an override of its values.
 */
data class MerchantData(
    @SerializedName("id") val id: Int,
    @SerializedName("externalMerchantId") val externalMerchantId: String?,
    @SerializedName("contractCode") val contractCode: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("legalName") val legalName: String?,
    @SerializedName("siret") val siret: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("address") val address: MerchantAddress?,
    @SerializedName("location") val location: MerchantLocation?,
    @SerializedName("details") val details: MerchantAddress?,
    @SerializedName("footer") val footer: MerchantLocation?,
    @SerializedName("properties") val properties: List<MerchantProperty>?,
    @SerializedName("subMerchants") val subMerchants: List<MerchantData>?,
    @SerializedName("items") val items: List<MerchantData>?,
)

data class MerchantAddress(
    @SerializedName("address") val address: String?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state") val state: String?,
)

data class MerchantLocation(
    @SerializedName("location") val location: String?,
    @SerializedName("categoryCode") val categoryCode: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("currencyCode") val currencyCode: String?,
    @SerializedName("terminalId") val terminalId: String?,
)

data class MerchantProperty(@SerializedName("key") val key: String, @SerializedName("value") val value: String?)
