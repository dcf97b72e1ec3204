/*
 * Shows the transaction-reference setting: a switch bound to the current user's
 * transactionConfig().referenceEnabled flag, and an info text that opens or closes a balloon popup
 * under the switch row. onViewCreated reads the user config, builds a TransactionInputState
 * holding the views and starting values, and wires both listeners. The switch listener changes the
 * config in memory. onPause hides any open popup and calls DataManager.saveUserConfig.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings

import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsTransactionBinding
import com.cysafen.cbp.sps.app.helpers.createBalloon
import com.cysafen.cbp.sps.app.helpers.pxToDp
import com.cysafen.cbp.sps.app.shared.DataManager
import com.skydoves.balloon.ArrowOrientation
import ui.FeatureFlags
import ui.TransactionInputState

class SettingsTransactionFragment : Fragment(R.layout.fragment_settings_transaction) {
    companion object {
        @JvmStatic
        fun newInstance() = SettingsTransactionFragment()
    }

    private val viewBinding by viewBinding(FragmentSettingsTransactionBinding::bind)
    /**
     * Assigned only after the user-config check in onViewCreated, so it stays unassigned when the
     * screen pops itself; onPause tests isInitialized for that reason.
     */
    private lateinit var input: TransactionInputState

    /**
     * Hides the current popup if one was built, and clears isShowing so that the next info tap
     * shows it again.
     */
    private fun TransactionInputState.dismiss() {
        balloon?.dismiss()
        isShowing = false
    }

    /**
     * Builds a new balloon on every show instead of reusing the previous one, then anchors it
     * below anchorLayout.
     */
    private fun TransactionInputState.show(message: Int) {
        createBalloon(this, message)
        balloon?.showAlignBottom(anchorLayout)
        isShowing = true
    }

    private fun createBalloon(state: TransactionInputState, message: Int) {
        val resString = resources.getString(message)
        val balloon = createBalloon(
            this,
            resString,
            R.color.white,
            arrowOrientation = ArrowOrientation.BOTTOM
        )
        // Keeps the popup window from being drawn over its anchor row.
        balloon.bodyWindow.setOverlapAnchor(false)
        state.balloon = balloon
    }

    override fun onPause() {
        super.onPause()
        if (::input.isInitialized) {
            input.dismiss()
        }
        // Persists any referenceEnabled change made by the switch; the empty lambda ignores the
        // save result.
        DataManager.saveUserConfig {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current user or no config there is nothing to bind, so the screen pops itself
        // and returns before input is assigned.
        val userConfig = DataManager.currentUser?.userConfig ?: run {
            findNavControllerSafe()?.popBackStack()
            return
        }

        input = TransactionInputState(
            anchorLayout = viewBinding.enableTransactionRefLayout,
            infoTarget = viewBinding.enableTransactionRefText,
            toggle = viewBinding.enableTransactionRef,
            isChecked = userConfig.transactionConfig().referenceEnabled,
            isAnchorVisible = FeatureFlags.PAYMENT_REFERENCE_SUPPORTED,
        )

        // toggle.isChecked is set before the listener is attached, so seeding the switch from the
        // stored value does not flip the flag.
        input.apply {
            toggle.isChecked = isChecked
            anchorLayout.visibility = if (isAnchorVisible.not()) View.GONE else View.VISIBLE

            // Each change flips the stored flag, regardless of the switch state
            toggle.setOnCheckedChangeListener { _, _ ->
                userConfig.transactionConfig().referenceEnabled = userConfig.transactionConfig().referenceEnabled.not()
            }
        }

        // Each tap on the info text alternates between showing and hiding the popup, using
        // isShowing to decide.
        input.infoTarget.setSafeOnClickListener {
            if (input.isShowing) input.dismiss() else input.show(R.string.settings_transaction_popup)
        }
    }

}
