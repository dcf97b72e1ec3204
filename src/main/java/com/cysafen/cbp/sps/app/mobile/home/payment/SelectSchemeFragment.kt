/*
 * Shows one row per card scheme and lets the user pick at most one of them. The draft pick lives
 * in selectedKernel and is copied into SelectedScheme.selected only when the validate button is
 * tapped, after which the fragment pops itself off the back stack. Every row tap or view creation
 * runs updateSchemeViews, which rebuilds each row's highlight, visibility, radio state and click
 * listener from selectedKernel. onResume refreshes MainActivity data unless
 * DataManager.pendingSync is set, and sets navigateUpBlocked to false at once and again after 1000
 * ms.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentCardSelectSchemeBinding
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.KernelName

class SelectSchemeFragment :
    Fragment(R.layout.fragment_payment_card_select_scheme)
{

    /**
     * As a Kotlin object, this value outlives the fragment instance, so onViewCreated can seed the
     * draft from the last confirmed choice.
     */
    object SelectedScheme { // Scheme confirmed with the validate button
        var selected: KernelName? = null
    }

    private val viewBinding by viewBinding(
        FragmentPaymentCardSelectSchemeBinding::bind
    )

    /**
     * Draft choice not yet confirmed; null means no scheme is picked.
     */
    private var selectedKernel: KernelName? = null
    private var items = listOf<SelectSchemeItem>()

    private fun toggleScheme(scheme: KernelName) {
        // Tapping the picked row clears it. For example, with Visa picked, tapping Visa gives
        // null, while tapping Mastercard gives Mastercard.
        selectedKernel =
            if (selectedKernel == scheme) null else scheme
        updateSchemeViews()
    }

    private fun getBinding(): FragmentPaymentCardSelectSchemeBinding = viewBinding
    private fun updateSchemeViews() {
        // The selected flag is stored on the shared enum constants, so it is overwritten for every
        // entry on each call.
        items = SelectSchemeItem.entries
        items.forEach {
            it.selected = selectedKernel == it.scheme
            // The lookup goes through the fragment's view, so the row is skipped when the view or
            // id is absent.
            it.findBackgroundLayout(this)?.run {
                val background = if(it.selected)
                    R.drawable.shape_rounded_rect2_border
                else
                    R.drawable.shape_rounded_rect2
                // Rows whose kernel is not enabled are hidden, so they cannot be tapped.
                val visibility = if(it.isSupported())
                    View.VISIBLE
                else View.GONE
                this.visibility = visibility
                setSafeOnClickListener { _ ->
                    toggleScheme(it.scheme)
                }
                setBackgroundResource(background)
            }
            it.findRadioButton(this)?.run {
                // The radio ignores its own taps so the row listener does the toggling, and it is
                // checked only for the draft scheme.
                this.isClickable = false
                this.isChecked = it.selected
            }
        }
        // The button is enabled only when the draft differs from the confirmed value. For example,
        // confirmed Visa with draft Visa disables it, while draft null enables it so the choice
        // can be cleared.
        getBinding().fragmentSelectSchemeValidateButton
            .isEnabled = SelectedScheme.selected != selectedKernel
    }

    override fun onResume() {
        super.onResume()
        if (!DataManager.pendingSync) {
            ((activity as? MainActivity)
                ?.let { if (isActivityDead(it)) null else it })
                ?.refreshData()
        }
        (activity as? CommonActivity)?.run {
            if (!isActivityDead(this)) {
                navigateUpBlocked = false
            }
        }
        // The flag is cleared again after 1000 ms, but only if the fragment is still usable and
        // its activity alive.
        scheduleDispatchTask("Reset go back", 1000) {
            if (isFragmentUsable()) {
                (activity as? CommonActivity)?.run {
                    if (!isActivityDead(this)) {
                        navigateUpBlocked = false
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val commonActivity = activity as? CommonActivity
        commonActivity?.run { if (!isActivityDead(this)) {
            navigateUpBlocked = false
        } }
        ((activity as? CommonActivity)
            ?.let { if (isActivityDead(it)) null else it })
            ?.supportActionBar?.show()
        // The draft must be seeded before the first render so the confirmed scheme shows as
        // picked.
        selectedKernel = SelectedScheme.selected
        updateSchemeViews()
        getBinding().fragmentSelectSchemeValidateButton.setSafeOnClickListener {
            // The draft is committed before popping, so the previous screen reads the new value.
            SelectedScheme.selected = selectedKernel
            this.findNavControllerSafe()?.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SelectSchemeFragment()
    }
}
