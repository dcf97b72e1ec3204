/*
 * Holds one country's dial code entry, with fields mapped by Gson names and passable in a Parcel.
 */
package com.cysafen.cbp.sps.app.helpers

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.os.Parcelable
import com.caverock.androidsvg.SVG
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PhoneCode(
    @SerializedName("name") val name: String,
    @SerializedName("dial_code") val indicator: String,
    @SerializedName("code") val code: String,
    @SerializedName("flag") val flag: String
) : Parcelable {

    /**
     * The language is empty, so only the region code matters, and the name is localised to the
     * device's default locale.
     */
    val countryName: String
        get() = Locale("", code).getDisplayCountry(Locale.getDefault())

    /**
     * Reads the asset "<code in lowercase>.svg" and renders it to a picture; a missing file or an
     * SVG error gives null.
     */
    fun loadFlagDrawable(context: Context): PictureDrawable? {
        return try {
            val assetManager = context.assets
            PictureDrawable(
                SVG.getFromAsset(
                    assetManager,
                    "${code.lowercase()}.svg"
                ).renderToPicture()
            )
        } catch (ex: Exception) {
            null
        }
    }
}
