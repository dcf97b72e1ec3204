package core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.sdk.LocationPermissionDisplayDelegate
import com.cysafen.cbp.sps.sdk.ReportResultLambda
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.LocationData
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import java.lang.ref.WeakReference
import java.security.SecureRandom

/** Where a location fix comes from. */
enum class LocationProvider {
    GPS, NETWORK, PASSIVE, UNKNOWN;

    companion object {
        val fallback: LocationProvider get() = UNKNOWN

        fun fromString(name: String): LocationProvider? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }

        fun of(provider: String?): LocationProvider = fromString(provider ?: "") ?: UNKNOWN
    }
}

/** The SDK's location fixes: how long one stays valid for a payment, and the request for one. */
object ClockOffset {
    private const val VALIDITY_MILLIS = 10 * 60 * 1000L

    val instance: ClockOffset get() = this

    fun offset(): Long = VALIDITY_MILLIS

    fun elapsed(): Long = VALIDITY_MILLIS

    /** Hands [callback] the device's latest known fix (an empty location when there is none). */
    fun schedule(context: Context, callback: Callback) {
        callback.success(lastKnown(context))
    }

    @SuppressLint("MissingPermission")
    private fun lastKnown(context: Context): LocationData {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return LocationData.empty()
        val fix: Location? = manager.getProviders(true)
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
        return if (fix == null) LocationData.empty() else LocationData.fromLocation(fix, LocationProvider.of(fix.provider))
    }
}

private val random = SecureRandom()

/** A random text of [length] letters and digits. */
fun String.Companion.randomString(length: Int): String {
    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    return String(CharArray(length) { chars[random.nextInt(chars.length)] })
}

/** The activity the SDK shows its system dialogs (permissions, settings) over. */
class ActivityResults private constructor() {
    private var activity = WeakReference<Activity>(null)

    fun register(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun activity(): Activity? = activity.get()

    companion object {
        val shared = ActivityResults()
    }
}

/**
 * Runs location-bound flows once the app holds the location permission: asks the app's delegate
 * to explain it and requests it when missing, then hands the last known fix to the flow.
 */
class LocationPermissions private constructor() {
    private var delegate: LocationPermissionDisplayDelegate? = null
    private var launcher: ActivityResultLauncher<Array<String>>? = null
    private var pending: Pair<Context, Callback>? = null

    /** Must run while the activity is created: registers the permission request's result. */
    fun register(activity: Activity, delegate: LocationPermissionDisplayDelegate) {
        ActivityResults.shared.register(activity)
        this.delegate = delegate
        if (activity is ComponentActivity) {
            launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val isGranted = result.values.any { it }
                delegate.locationPermissionGranted(isGranted)
                pending?.let { (_, callback) ->
                    pending = null
                    locationCheck(callback)(isGranted)
                }
            }
        }
    }

    private fun granted(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun withLocationPermission(context: Context, callback: Callback) {
        if (granted(context)) {
            delegate?.locationPermissionGranted(true)
            locationCheck(callback)(true)
            return
        }
        val display = delegate
        val request = launcher
        if (display == null || request == null) {
            callback.failure(Failure(Failure.Error.SecurityLocationNotProvided, "Location permission not granted"))
            return
        }
        display.displayLocationRationale({
            pending = context to callback
            request.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }, { failure -> callback.failure(failure) })
    }

    /** The permission's answer, under a span of the security location check: a granted one requests a fix. */
    private fun locationCheck(callback: Callback) =
        ReportResultLambda(callback, SpanWrapper.create(SpanEvents.CHECK, SpanKinds.INTERNAL))

    companion object {
        val shared = LocationPermissions()
    }
}
