/*
 * A singleton that can be used as a function of OnBackPressedCallback, where invoking it forwards
 * to onBackPressed and leaves the callback untouched.
 */
package app.ui

import androidx.activity.OnBackPressedCallback

object OnBoardingBackCallback : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        onBackPressed(callback)
    }

    // Intentionally does nothing with the callback.
    fun onBackPressed(callback: OnBackPressedCallback) {

    }
}
