package app.payment

import com.google.gson.annotations.SerializedName

/** The merchant's terminal settings in the backend's association answers. */
class GatewayConfig(
    @SerializedName("merchantNameAndLocation") val merchantNameAndLocation: String? = null,
    @SerializedName("maxAuthorizedAmount") val maxAuthorizedAmount: Long? = null,
    @SerializedName("enabledKernels") val enabledKernels: List<String>? = null
)

typealias Config = GatewayConfig
