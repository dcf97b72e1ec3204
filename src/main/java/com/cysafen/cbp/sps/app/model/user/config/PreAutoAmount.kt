/*
 * Amount value with a repeat count, mapped by Gson to underscore-prefixed keys.
 */
package com.cysafen.cbp.sps.app.model.user.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A default instance has value 0.0 and repeat 1.
 */
data class PreAutoAmount (
    @SerializedName("_value") var value: Double = 0.0,
    @SerializedName("_repeat") var repeat: Int = 1
): Serializable
