package ui

import com.google.gson.annotations.SerializedName

/**
 * A merchant's customisation of the app (its "app_customisation" property): images by tag, as SVG
 * text, and settings (JSON_* keys) that replace the flavour's defaults.
 */
data class AppCustomizationConfig(
    @SerializedName("images") val images: List<Image>?,
    @SerializedName("settings") val settings: Map<String, Any>?,
) {
    data class Image(@SerializedName("name") val name: String, @SerializedName("svg") val svg: String)
}
