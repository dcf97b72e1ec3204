/*
 * Builds the payment card binding from a fragment's view. requireView throws IllegalStateException
 * when that view does not exist.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentCardBinding

class PaymentCardBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding =
        FragmentPaymentCardBinding.bind(fragment.requireView())
}
