/*
 * Lists the available payment methods as buttons and navigates to the chosen method's destination.
 * onViewCreated shows the host activity's action bar and hides all four buttons. It then reveals
 * and wires only the methods that SoftPOSHelper returns. onResume shows the total including tip
 * from DataManager, and if that total is null it pops this screen off the back stack.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSelectPaymentBinding
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import kotlin.jvm.JvmStatic

class SelectPaymentFragment : Fragment(R.layout.fragment_select_payment) {

    private val viewBinding: FragmentSelectPaymentBinding by viewBinding(FragmentSelectPaymentBinding::bind)

    /**
     * The when has no else branch, so these cases cover every PaymentMethod, and a new value would
     * need a button here.
     */
    private fun getPaymentMethodButton(paymentMethod: PaymentMethod) = when (paymentMethod) {
        PaymentMethod.Card -> viewBinding.paymentMethodCardButton
        PaymentMethod.Cash -> viewBinding.paymentMethodCashButton
        PaymentMethod.QR -> viewBinding.paymentMethodQrButton
        PaymentMethod.Link -> viewBinding.paymentMethodLinkButton
    }

    private fun getPaymentMethodButtons() = with(viewBinding) { listOf(paymentMethodCardButton, paymentMethodCashButton, paymentMethodQrButton, paymentMethodLinkButton) }

    override fun onResume() {
        super.onResume()
        // Re-read on each resume, so a total changed on another screen shows on return. A null
        // total means there is nothing to pay, so the fragment leaves.
        DataManager.totalTipAmount?.let { totalTipAmount ->
            val formattedText = getText(R.string.paymentMethod_amount)
            viewBinding.amountText.text = "$formattedText ${DataManager.formatMinorAmount(totalTipAmount)}"
        } ?: run {
            this.findNavControllerSafe()?.popBackStack()
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (runCatching { checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) } }.getOrNull())?.supportActionBar?.show()
        setHasOptionsMenu(true)

        val buttons = mutableListOf<PaymentMethod>()
        // Hiding every button first means methods that are not returned stay hidden. Visible
        // buttons keep their layout order, not the order of the list.
        getPaymentMethodButtons().forEach { button -> button.visibility = View.GONE }
        SoftPOSHelper.getPaymentMethods().onEach { paymentMethod ->
            val it = getPaymentMethodButton(paymentMethod)
            buttons.add(paymentMethod)
            it.visibility = View.VISIBLE
            // Each listener captures its own paymentMethod and navigates to that method's
            // navDirections.
            it.setSafeOnClickListener { navigateSafely(paymentMethod.navDirections) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SelectPaymentFragment()
    }
}
