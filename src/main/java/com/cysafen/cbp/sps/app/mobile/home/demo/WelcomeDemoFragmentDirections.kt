package com.cysafen.cbp.sps.app.mobile.home.demo

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/** Safe Args directions of welcomeDemoFragment (navigation/demo.xml), written by hand. */
class WelcomeDemoFragmentDirections private constructor() {
    companion object {
        fun actionWelcomeDemoFragmentToAmountDemoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_welcomeDemoFragment_to_amountDemoFragment)
    }
}
