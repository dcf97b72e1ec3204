/*
 * Shows the first screen of the demo flow, which offers two actions. Next moves on to the amount
 * demo screen through the generated navigation direction, and close ends demo mode on the host
 * DemoActivity. Both click handlers are attached in onViewCreated, once the binding can reach the
 * layout's views.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.databinding.FragmentWelcomeDemoBinding
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely

class WelcomeDemoFragment : Fragment(R.layout.fragment_welcome_demo) {

    private val viewBinding by viewBinding(FragmentWelcomeDemoBinding::bind)

    /**
     * Does nothing unless the host is a DemoActivity that isActivityDead does not flag.
     */
    private fun onCloseClicked(view: View) {
        (activity as? DemoActivity)?.takeIf { !isActivityDead(it) }?.exitDemoMode()
    }

    private fun onNextClicked(view: View) {
        // Uses the generated direction from this screen to the amount demo screen instead of a raw
        // destination id.
        navigateSafely(WelcomeDemoFragmentDirections.actionWelcomeDemoFragmentToAmountDemoFragment())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.nextButton.setOnClickListener { onNextClicked(it) }
        viewBinding.closeButton.setOnClickListener { onCloseClicked(it) }
    }
}
