/*
 * Holds a token, customer and role that Gson maps from the JSON keys token, user and role.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class AuthSession(
    @SerializedName("token") val tokenValue: String,
    @SerializedName("user") val userInfo: Customer,
    @SerializedName("role") val roleInfo: Role
) : Labeled3
