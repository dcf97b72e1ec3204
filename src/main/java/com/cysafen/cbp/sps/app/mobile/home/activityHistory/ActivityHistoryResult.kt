/*
 * Serializable Gson model pairing a list of activity records with an optional currency code.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ActivityHistoryResult (
    @SerializedName("result")
    var result: List<ActivityData> = ArrayList(),

    @SerializedName("currency")
    var currency: String? = null
) : Serializable
