package ui

import com.google.gson.annotations.SerializedName

/** The body of a backend error: its code name (e.g. TOKEN_EXPIRED) and message. */
data class ErrorBody(
    @SerializedName("error") val code: String?,
    @SerializedName("message") val message: String?,
)
