/*
 * Lists the selectable schemes, each tied to a KernelName and to the ids of its row layout and
 * radio button. SelectSchemeFragment walks the entries, and the lookups search the fragment's
 * current view, returning null when there is none. The mutable selected flag sits on each
 * constant, so it is shared by every user of the enum.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.KernelName

enum class SelectSchemeItem(
    val scheme: KernelName,
    val backgroundId: Int,
    val radioId: Int,
    var selected: Boolean = false
) {
    CB(KernelName.CB,
        R.id.fragment_select_scheme_cb,
        R.id.fragment_select_scheme_radio_cb),
    MASTERCARD(KernelName.Mastercard,
        R.id.fragment_select_scheme_mastercard,
        R.id.fragment_select_scheme_radio_mastercard),
    VISA(KernelName.Visa,
        R.id.fragment_select_scheme_visa,
        R.id.fragment_select_scheme_radio_visa),
    AMEX(KernelName.Amex,
        R.id.fragment_select_scheme_amex,
        R.id.fragment_select_scheme_radio_amex),
    DISCOVER(KernelName.Discover,
        R.id.fragment_select_scheme_discover,
        R.id.fragment_select_scheme_radio_discover);

    fun findRadioButton(
        fragment: SelectSchemeFragment): RadioButton? =
            fragment.view?.findViewById(radioId)
    /**
     * Delegates to SoftPOSHelper.isKernelEnabled; the result decides whether the row is shown or
     * gone.
     */
    fun isSupported(): Boolean = scheme.let(SoftPOSHelper::isKernelEnabled)
    /**
     * Returns null if the fragment has no view or the id is not found in it.
     */
    fun findBackgroundLayout(
        fragment: SelectSchemeFragment
    ): ConstraintLayout? = fragment.view
        ?.findViewById(backgroundId)
}
