/*
 * Holds one country's names and region codes as nullable strings for Gson to fill. Each field
 * reads the JSON key named in its SerializedName annotation, and a key absent from the input
 * leaves that field null. All eleven fields are private.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class CountryInfo {
    @SerializedName("iso3166_2")     private var iso3166_2: String? = null
    @SerializedName("subRegion")    private var subRegion: String? = null
    @SerializedName("region")        private var region: String? = null
    @SerializedName("subRegionCode") private var subRegionCode: String? = null
    @SerializedName("intermediateRegionCode") private var intermediateRegionCode: String? = null
    @SerializedName("countryCode")  private var countryCode: String? = null
    @SerializedName("name")          private var name: String? = null
    @SerializedName("alpha3")       private var alpha3: String? = null
    @SerializedName("regionCode")   private var regionCode: String? = null
    @SerializedName("alpha2")       private var alpha2: String? = null
    @SerializedName("intermediateRegion") private var intermediateRegion: String? = null

    companion object
}
