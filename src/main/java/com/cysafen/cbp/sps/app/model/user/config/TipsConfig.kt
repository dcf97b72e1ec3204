package com.cysafen.cbp.sps.app.model.user.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * [value] represents the percentage if [isPercent] is `true`, or a fixed amount
 * if `false`.
 */
data class TipsConfig(
    @SerializedName("_value") var value: Double,
    @SerializedName("_isPercent") var isPercent: Boolean = true,
    @SerializedName("_alreadyIncluded") var alreadyIncluded: Boolean = false
) : Serializable {
    /**
     * Percentage tip truncates toward zero (Double → Long → Double), so
     * 24.99 × 10% yields 2.0 rather than 2.499. `alreadyIncluded` does not
     * affect the amount.
     */
    fun calculateTip(amount: Double): Double =
        if (isPercent) (amount / 100 * value).toLong().toDouble() else value

    /** Display string: integers shown without decimals. */
    fun toDisplayString(): String =
        if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()
}
