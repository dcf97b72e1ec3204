package common

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/** Where the splash screen goes next (actions of navigation/splash.xml). */
object NavigationTargets {
    fun splashToLogin(): NavDirections = ActionOnlyNavDirections(R.id.splashToLogin)

    fun splashToHome(): NavDirections = ActionOnlyNavDirections(R.id.splashToHome)
}
