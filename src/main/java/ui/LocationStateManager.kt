package ui

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings

/** What the device offers right now: network, airplane mode, location. */
object LocationStateManager {
    private val context: Context get() = AppContextHolder.instance.context

    @Suppress("DEPRECATION")
    fun isInternetAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The last airplane-mode change the app was told of; until then the system setting is read. */
    private var airplaneMode: Boolean? = null

    fun onAirplaneModeChanged(enabled: Boolean) {
        airplaneMode = enabled
    }

    fun isPlaneModeEnabled(): Boolean =
        airplaneMode ?: (Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0)

    fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isLocationEnabled
    }
}
