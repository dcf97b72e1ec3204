/*
 * Pairs an amount with a count, serialised under the keys value and count. createRandom returns
 * sample data with an amount in [0, 200) and a count from 0 to 9.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.random.Random

data class ActivityDataDetail(
    @SerializedName("value") var amount: Double = 0.00,
    @SerializedName("count") var count: Int = 0
) : Serializable {

    companion object RandomFactory {
        fun createRandom(): ActivityDataDetail {
            return ActivityDataDetail(Random.nextDouble(200.0), Random.nextInt(10))
        }
    }

    /**
     * Both parts must be positive, so a count with a zero amount reports no value.
     */
    fun hasValue(): Boolean {
        return amount>0 && count>0
    }

}
