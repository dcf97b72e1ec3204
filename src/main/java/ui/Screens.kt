package ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/** The on-boarding's next screen: the wait for the SDK set-up (navigation/splash.xml). */
object Screens {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.onBoardingToLoading)
}
