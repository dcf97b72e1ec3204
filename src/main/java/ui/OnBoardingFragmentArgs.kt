package ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe Args arguments of onBoardingFragment (navigation/splash.xml and main.xml), written by hand. */
data class OnBoardingFragmentArgs(val fromSettings: Boolean = false) : NavArgs {
    fun isFromSettings() = fromSettings

    fun toBundle() = Bundle().apply { putBoolean("fromSettings", fromSettings) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OnBoardingFragmentArgs(bundle.getBoolean("fromSettings", false))
    }
}
