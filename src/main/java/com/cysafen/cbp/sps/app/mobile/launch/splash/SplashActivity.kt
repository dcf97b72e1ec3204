/*
 * Runs the splash screen: onCreate applies the theme and light mode before super.onCreate,
 * registers this activity with LocationPermissionManager, starts StateDispatcher and DataManager,
 * then binds Navigator to the splash host's nav controller. When a location rationale is requested
 * and location() is null, the activity first makes sure permission is held through
 * requestLocationPermission. It then registers with DataManager and shows the rationale from that
 * callback; if location() is not null, it reports success at once. A failed permission request is
 * reported through reportError with text built by decodeString.
 */
package com.cysafen.cbp.sps.app.mobile.launch.splash

import android.os.Bundle
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.LocationPermissionDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Failure
import core.BlockCipher2
import core.CardInfo
import app.ui.HostActivity
import app.ui.Item
import core.LocationPermissionManager
import app.ui.Navigator
import core.ResultCallback
import app.ui.ResultCallback3
import app.ui.StateDispatcher
import app.ui.UiEvent
import core.reportError

class SplashActivity : HostActivity(), LocationPermissionDisplayDelegate {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that it applies when the layout is
        // inflated.
        setTheme(R.style.AppTheme_NoActionBar)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        super.onCreate(savedInstanceState)
        setupWindow(this)
        setContentView(R.layout.activity_splash)

        // Registers this activity as both host and LocationPermissionDisplayDelegate, so
        // permission events come back to the overrides below.
        LocationPermissionManager.configure(this)
        LocationPermissionManager.attach(this, this)
        StateDispatcher.dispatch()
        DataManager.initialize(this)

        val fragment = supportFragmentManager.findFragmentById(R.id.splash_navHost)
        // Falls back to an activity-level lookup when no fragment is found under that id.
        val navController = fragment?.findNavController()
                ?: findNavController(R.id.splash_navHost)

        Navigator.bind(this, navController)
    }

    override fun onBackPressed() {
        // Back presses call cancel() in place of the default back navigation.
        cancel()
    }

    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        if (location() == null) {
            requestLocationPermission {
                DataManager.register(this, object : ResultCallback {
                    override fun onResult(args: Pair<Item, CardInfo>?) {
                        // The rationale is shown only when no Item comes back; a non-null Item
                        // leaves onSuccess and onFailure uncalled here.
                        if (args?.first == null) {
                            this@SplashActivity.showLocationRationale(onSuccess, onFailure)
                        }
                    }

                    override fun onStatusChanged(event: UiEvent) {
                        // Any status change shows the rationale, whatever the event is.
                        this@SplashActivity.showLocationRationale(onSuccess, onFailure)
                    }
                })
            }
        } else {
            onSuccess()
        }
    }

    override fun locationPermissionGranted(isGranted: Boolean) {
        // retry() runs for both outcomes; proceed() is added only when permission is denied.
        retry()

        if(!isGranted){
            proceed()
        }
    }

    fun requestLocationPermission(callback: () -> Unit) {
        // When permission is already held, the system request is skipped and the callback runs
        // synchronously.
        if (LocationPermissionManager.isPermissionGranted()) {
            callback()
        } else {
            LocationPermissionManager.requestPermission(this, object : ResultCallback3 {
                override fun onSuccess(result: Any?) {
                    callback()
                }

                override fun onFailure(failure: Failure) {
                    // On failure the callback is never called; only the error is reported.
                    reportError(
                        decodeString(
                            intArrayOf(),
                            19 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout())
                        ).intern()
                    )
                }
            }, null)
        }
    }
}

private val STRING_KEY = intArrayOf()

// Decodes an encoded string literal: each pair of ints holds four chars that are deciphered in place.
private fun decodeString(data: IntArray, length: Int): String {
    val block = CharArray(4)
    val out = CharArray(data.size shl 1)
    // A fresh copy is used on each call, so nothing decrypt does to key can reach STRING_KEY.
    val key = STRING_KEY.clone()
    var i = 0
    while (i < data.size) {
        // Each int yields two chars: the high 16 bits first, then the low 16 bits.
        block[0] = (data[i] shr 16).toChar()
        block[1] = data[i].toChar()
        block[2] = (data[i + 1] shr 16).toChar()
        block[3] = data[i + 1].toChar()
        BlockCipher2.decrypt(block, key, false)
        // Each pair of ints fills four output chars; for example, ints 2 and 3 fill out[4] through
        // out[7].
        val offset = i shl 1
        out[offset] = block[0]
        out[offset + 1] = block[1]
        out[offset + 2] = block[2]
        out[offset + 3] = block[3]
        i += 2
    }
    // Only the first length chars are kept, and any decoded chars beyond that are dropped.
    return String(out, 0, length)
}
