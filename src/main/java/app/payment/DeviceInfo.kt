package app.payment

import android.os.Build
import com.google.gson.annotations.SerializedName

/** The device as the SDK describes it to its backend (sign-up, eligibility). */
data class DeviceInfo(
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("sdkVersion") val sdkVersion: Int
) {
    companion object {
        fun current() = DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE ?: "", Build.VERSION.SDK_INT)

        fun deviceId(): String = core.DeviceIdentity.shared.deviceId()
    }
}
