/*
 * Pairs a SendMethod with an enabled flag; SendMethod.config finds the entry whose method matches.
 */
package com.cysafen.cbp.sps.app.model.user.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Omitting enabled in a constructor call leaves the entry enabled.
 */
data class SendMethodConfig (
    @SerializedName("_method") var method: SendMethod,
    @SerializedName("_enabled") var enabled: Boolean = true
): Serializable
