/*
 * Binds the payment receipt layout to the fragment's existing root view; requireView throws if
 * called before the view is created or after it is destroyed.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentReceiptBinding

internal class FragmentViewBindingProvider : (Fragment) -> ViewBinding {

    override fun invoke(fragment: Fragment): ViewBinding =
        FragmentPaymentReceiptBinding.bind(fragment.requireView())

}
