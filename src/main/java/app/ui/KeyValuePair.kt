/*
 * Gson-mapped key/value entry; either field is null when its JSON name is missing.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class KeyValuePair(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
)
