/*
 * Bundles paging, filter, translation and hide settings for a list request, with Gson field names
 * set by annotations.
 */
package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Offset may be null, while limit falls back to 1000 when a Kotlin caller omits it.
 */
data class ListQuery constructor(
    @SerializedName("offset") val offset: Int?,
    @SerializedName("limit") val limit: Int = 1000,
    @SerializedName("filters") val filters: HashMap<String, Any>,
    @SerializedName("translate") val translate: HashMap<String, String>,
    @SerializedName("hide") val hide: List<String>
) : Destination
