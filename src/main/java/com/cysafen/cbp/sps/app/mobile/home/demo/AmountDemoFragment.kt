/*
 * Shows a keypad in demo mode and turns the typed amount into a charge. The keypad reports each
 * change to onAmountChanged. That call enables the charge button for any nonzero value, shows the
 * value on the button and stores it in amount. onChargeClicked then parses the stored value and
 * hands it to openChargeScreen. The demo banner is shown in onResume and hidden in onStop, and the
 * back button asks the hosting DemoActivity to leave demo mode.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.databinding.FragmentAmountDemoBinding
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.openChargeScreen
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.shared.DataManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.AmountParser

class AmountDemoFragment :
  Fragment(R.layout.fragment_amount_demo),
  KeypadAndInput.AmountListener {

  // region Data and View Binding
  private var amount: Double? = null

  private val viewBinding by viewBinding(FragmentAmountDemoBinding::bind)
  // endregion

  // region fragment lifecycle
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    configureView(view)
  }

  override fun onResume() {
    super.onResume()
    // Demo banner
    runCatching { requireNotNull(activity as? DemoActivity) }
      .getOrNull()
      ?.takeUnless { activity -> isActivityDead(activity) }
      ?.showDemoBanner()
  }

  override fun onStop() {
    super.onStop()
    // Demo banner
    runCatching { requireNotNull(activity as? DemoActivity) }
      .getOrNull()
      ?.takeUnless { activity -> isActivityDead(activity) }
      ?.hideDemoBanner()
  }
  // endregion

  // region configuration
  private fun configureView(view: View) {
    // Registers this fragment as the keypad listener, shows the demo background and hides the add
    // control, matching onAddAmount doing nothing.
    viewBinding.amountKeypad.apply {
      setHandler(this@AmountDemoFragment)
      findViewById<ImageView>(R.id.background_demo_mode)?.visibility = View.VISIBLE
      findViewById<TextView>(R.id.keypad_and_input_add)?.visibility = View.GONE
    }
    viewBinding.chargeButton.apply {
      // Stays disabled until updateAmount receives a nonzero value.
      buttonEnabled = false
      leftText = getString(R.string.global_chargeButton)
      setOnClickListener { onChargeClicked() }
    }
    viewBinding.infoButton.setOnClickListener { onInfoClicked(view) }
    viewBinding.backButton.setOnClickListener { onBackClicked() }
  }
  // endregion

  // region actions
  private fun updateAmount(value: Double) {
    viewBinding.chargeButton.apply {
      buttonEnabled = value != 0.0
      // For example, 0.0 disables the button and sets rightText to null without touching amount,
      // while 250.0 enables it, stores 250.0 and shows the formatted value.
      rightText = if (buttonEnabled) DataManager.formatMinorAmount(value.also { amount = value }) else null
    }
  }
  // endregion

  override fun onAmountChanged(value: Double) = updateAmount(value)

  override fun onValidate(value: Double) = Unit

  override fun onCancel() = Unit

  override fun onAddAmount(value: Double) = Unit

  private fun onChargeClicked() {
    // Does nothing until an amount has been stored; the Double goes through its string form, e.g.
    // 12.5 becomes "12.5", before parsing.
    amount?.let { closedAmount ->
      val parsedAmount = AmountParser.parse(closedAmount.toString())
      openChargeScreen(this, parsedAmount)
    }
  }

  private fun onInfoClicked(view: View) = showInfoDialog(view.context)

  private fun onBackClicked() {
    runCatching { requireNotNull(activity as? DemoActivity) }
      .getOrNull()
      ?.takeUnless { activity -> isActivityDead(activity) }
      ?.exitDemoMode()
  }

  private fun showInfoDialog(context: Context) {
    BottomSheetDialog(context).apply {
      setContentView(R.layout.dialog_info_demo_mode)
      show()
    }
  }
}
