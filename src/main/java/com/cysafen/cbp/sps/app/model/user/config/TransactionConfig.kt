/*
 * Holds reference and comment flags, mapped by Gson to underscore-prefixed keys.
 */
package com.cysafen.cbp.sps.app.model.user.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both flags are false unless set in the constructor call.
 */
data class TransactionConfig (
    @SerializedName("_referenceEnabled") var referenceEnabled: Boolean = false,
    @SerializedName("_commentEnabled") var commentEnabled: Boolean = false
): Serializable
