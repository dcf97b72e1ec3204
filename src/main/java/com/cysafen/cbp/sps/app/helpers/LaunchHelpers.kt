package com.cysafen.cbp.sps.app.helpers

import android.app.Activity
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import ui.FeatureFlags

// Small helpers that the launch screens and activities call (written for them; the rest of this
// package is the app core's).

/** The settings alerts (location, do-not-disturb, battery) are offered on the main screen only. */
fun shouldSkipSettingsCheck(activity: Activity) = activity !is MainActivity

/** A new destination starts with navigate-up allowed; a screen that must block it says so again. */
fun CommonActivity.resetNavigationState() {
    navigateUpBlocked = false
}

/** No window style is applied to an activity that is going away. */
fun Activity.isStyleLocked() = isActivityDead(this)

/** Updates are taken automatically when the app's update prompts are on. */
fun isAutoUpdateEnabled() = FeatureFlags.APP_UPDATE_ENABLED

fun EditText.clearText() = setText("")

/** A password has at least 8 characters, with a letter and a digit. */
fun String.isValidPassword() = length >= 8 && any(Char::isLetter) && any(Char::isDigit)

/** The demo's charge: on to the NFC demo with the amount (minor units). */
fun openChargeScreen(fragment: Fragment, amount: String) {
    fragment.findNavControllerSafe()?.navigate(R.id.toNfcDemo, bundleOf("skip" to amount))
}
