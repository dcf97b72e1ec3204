/*
 * Holds Gson-parsed contact lines for each language and can be passed in a Parcel.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.contact

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Locale

@Parcelize
data class ContactInfo(
    @SerializedName("en")
    val en: List<String>,
    @SerializedName("nl")
    val nl: List<String>,
    @SerializedName("es")
    val es: List<String>,
) : Parcelable {

    /**
     * Chosen on each read from the default locale's language, e.g. Dutch gets nl; any other
     * language falls back to en.
     */
    val localizedItems: List<String>
        get() = when (Locale.getDefault().language.lowercase()) {
            "nl" -> nl
            "es" -> es
            else -> en
        }
}
