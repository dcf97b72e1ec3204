/*
 * Lets the user choose how to take a POS payment. It shows one button for each method that
 * SoftPOSHelper offers and has a button here, and each button navigates to that method's
 * destination. On a phone hosted by CommonActivity, the action bar is hidden. Cancel asks the host
 * to close. On each resume the tip amount is shown, or the screen pops itself when none is stored.
 */
package com.cysafen.cbp.sps.app.mobile.home.pos

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPosSelectPaymentBinding
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.mobile.home.payment.SelectPaymentFragment
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper

/**
 * Here we choose what kind of payment we want to do
 */
class POSSelectPaymentFragment : Fragment(R.layout.fragment_pos_select_payment) {
    private val viewBinding by viewBinding(FragmentPosSelectPaymentBinding::bind)

    /**
     * Only Card and Link have buttons; any other method maps to null and gets no button or
     * listener.
     */
    private fun getButtonFor(method: PaymentMethod): Button? = when (method) {
        PaymentMethod.Card -> viewBinding.posSelectPaymentMethodCardButton
        PaymentMethod.Link -> viewBinding.posSelectPaymentMethodLinkButton
        else -> null
    }

    private fun getAllButtons(): List<Button> = listOf(
        viewBinding.posSelectPaymentMethodCardButton,
        viewBinding.posSelectPaymentMethodLinkButton,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        runCatching {
            // checkNotNull throws when the host is not a CommonActivity, and runCatching turns
            // that into null; a tablet also yields null, so the action bar is hidden only on a
            // non-tablet CommonActivity.
            checkNotNull(activity as? CommonActivity).takeIf { !it.isTablet() }
        }.fold({
            it
        }, {
            null
        })?.supportActionBar?.hide()

        // disable menu (material action bar)
        setHasOptionsMenu(false)

        val availableMethods: MutableList<PaymentMethod> = mutableListOf()
        // All buttons start hidden, so only the methods returned by SoftPOSHelper become visible.
        getAllButtons().forEach {
            it.visibility = View.GONE
        }
        SoftPOSHelper.getPaymentMethods().forEach { method ->
            getButtonFor(method).also {
                availableMethods.add(method)
                it?.visibility = View.VISIBLE
            }?.setSafeOnClickListener {
                navigateSafely(method.navDirections)
            }
        }

        viewBinding.posSelectPaymentMethodCancelButton.setSafeOnClickListener {
            // Same host check as above, on any screen size: on other hosts the cancel button does nothing.
            runCatching {
                checkNotNull(activity as? CommonActivity)
            }.fold({
                it
            }, {
                null
            })?.close(null, false, null)
        }
    }

    /**
     * Shows the stored tip amount each time the screen resumes; when none is stored, the fragment
     * pops itself off the back stack.
     */
    override fun onResume() {
        super.onResume()
        // update tip text
        DataManager.tipAmount?.also { amount ->
            viewBinding.amountText.text = DataManager.formatMinorAmount(amount)
        } ?: findNavControllerSafe()?.popBackStack()
    }

    companion object {
        @JvmStatic
        fun newInstance(): POSSelectPaymentFragment = POSSelectPaymentFragment()
    }
}
