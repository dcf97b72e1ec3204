package ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cysafen.cbp.sps.app.R

/**
 * A device setting that payments need (location on, do-not-disturb access, no battery
 * optimisation). runCheck reads the setting; an alert that is not resolved is offered once in a
 * settings modal, whose button opens [intent].
 */
sealed class SettingsAlert(protected val context: Context) {
    @get:StringRes abstract val titleRes: Int
    @get:StringRes abstract val descriptionRes: Int
    @get:DrawableRes abstract val iconRes: Int
    @get:StringRes val buttonRes: Int get() = R.string.settings_alert_update
    abstract val intent: Intent

    private var resolved = false
    private var handled = false

    /** Whether the setting is already as payments need it. */
    protected abstract fun isSettingOk(): Boolean

    fun runCheck() {
        resolved = isSettingOk()
    }

    fun isResolved() = resolved

    fun isDismissed() = handled

    fun setHandled(value: Boolean) {
        handled = value
    }

    class LocationAlert(context: Context) : SettingsAlert(context) {
        override val titleRes = R.string.settings_alert_location_title
        override val descriptionRes = R.string.settings_alert_location_description
        override val iconRes = R.drawable.ic_info_accent
        override val intent get() = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        override fun isSettingOk() = LocationStateManager.isLocationEnabled()
    }

    class DndAlert(context: Context) : SettingsAlert(context) {
        override val titleRes = R.string.dnd_ask_title
        override val descriptionRes = R.string.dnd_ask_explain
        override val iconRes = R.drawable.ic_info_accent
        override val intent get() = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        override fun isSettingOk() =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
    }

    class BatteryAlert(context: Context) : SettingsAlert(context) {
        override val titleRes = R.string.settings_alert_battery_title
        override val descriptionRes = R.string.settings_alert_battery_description
        override val iconRes = R.drawable.ic_info_accent
        override val intent get() = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        override fun isSettingOk() =
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
    }
}
