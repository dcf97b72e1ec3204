/*
 * Asks the user whether to leave demo mode or stay in it. Leaving saves DemoModeAlreadyVisited as
 * true and asks the hosting CommonActivity to open the main or demo activity. Staying saves
 * DemoModeInProgress as false and pops the navigation back stack.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentLeaveDemoBinding
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager.PrefsKey

class LeaveDemoFragment : Fragment(R.layout.fragment_leave_demo) {
  // region View binding
  private val viewBinding by viewBinding(FragmentLeaveDemoBinding::bind)
  // endregion

  // region fragment lifecycle
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    configureView()
  }
  // endregion

  // region configuration
  private fun configureView() {

    viewBinding.apply {
      stayButton.setOnClickListener { onStayClicked() }
      leaveButton.setOnClickListener { onLeaveConfirmed() }
    }
  }
  // endregion

  // region actions
  private fun onLeaveConfirmed() {
    // The flag is saved before the activity switch, so it is kept even when the host is not a
    // CommonActivity or is reported dead and the switch is skipped.
    SharedPrefsManager.save(
      true,
      PrefsKey.DemoModeAlreadyVisited
    )
    runCatching { requireNotNull(activity as? CommonActivity) }
      .getOrNull()
      ?.takeUnless { activity -> isActivityDead(activity) }
      ?.openMainOrDemoActivity()
  }

  private fun onStayClicked() {
    SharedPrefsManager.save(
      false,
      PrefsKey.DemoModeInProgress
    )
    // When findNavControllerSafe gives null, the preference is still saved but no navigation
    // happens.
    findNavControllerSafe()?.popBackStack() // It will pop back to previous fragment
  }
  // endregion
}
