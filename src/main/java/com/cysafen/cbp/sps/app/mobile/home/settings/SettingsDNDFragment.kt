/*
 * Shows whether the do-not-disturb permission is granted and lets the user change it only through
 * a modal. The switch is read-only; the info button opens the modal, and its approve or deny
 * handler asks SoftPOSHelper to toggle the permission, then writes the returned result back into
 * the switch.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings

import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsDndBinding
import com.cysafen.cbp.sps.app.modal.ModalDND
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import kotlin.jvm.JvmStatic

@SuppressLint("ClickableViewAccessibility")
class SettingsDNDFragment : Fragment(R.layout.fragment_settings_dnd) {

    companion object {
        @JvmStatic
        fun newInstance() = SettingsDNDFragment()
    }

    private val viewBinding by viewBinding(FragmentSettingsDndBinding::bind)

    private fun openDndModal(view: View) {
        // Both handlers set the switch from the callback result rather than the requested value,
        // so a failed toggle leaves it unchanged.
        ModalDND.showAsk(activity,
            onApprove = {
                SoftPOSHelper.toggleDNDPermission(true) { result ->
                    viewBinding.dndSwitch.isChecked = result
                }
            },
            onDeny = {
                SoftPOSHelper.toggleDNDPermission(false) { result ->
                    viewBinding.dndSwitch.isChecked = result
                    // Stays true only when the toggle returned false.
                    ModalDND.understandPending = !result
                }

                scheduleDispatchTask("SHOW_UNDERSTAND", 250) {
                    // Dispatched onto the UI thread to show the modal; if the fragment has no
                    // activity by then, nothing is shown.
                    activity?.runOnUiThread {
                        ModalDND.showUnderstand(activity)
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The switch only reflects the current state; changes go through the modal
        viewBinding.dndSwitch.isChecked = SoftPOSHelper.isDNDPermissionGranted()
        // Both flags block direct toggling, leaving the info button as the only path.
        viewBinding.dndSwitch.isClickable = false
        viewBinding.dndSwitch.isEnabled = false
        viewBinding.dndInfoButton.setOnClickListener {
            openDndModal(it)
        }
    }
}
