package common

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/** Safe Args directions of loginFragment (navigation/splash.xml), written by hand. */
class LoginFragmentDirections private constructor() {
    companion object {
        fun loginToOnBoardingWithoutLoading(): NavDirections = ActionOnlyNavDirections(R.id.loginToOnBoardingWithoutLoading)

        fun loginToOnBoardingLoadingFragment(): NavDirections = ActionOnlyNavDirections(R.id.loginToOnBoardingLoadingFragment)
    }
}
