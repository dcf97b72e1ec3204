package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.cysafen.cbp.sps.app.databinding.FragmentReceiptHistoryDetailBinding

/**
 * A lambda [Function1] that binds [FragmentReceiptHistoryDetailBinding] to a [Fragment]'s
 * already-inflated view.
 *
 * Used as the binding factory of the view-binding delegate in [ReceiptHistoryDetailFragment].
 */
class FragmentBindingProvider : Function1<Fragment, ViewBinding> {
    /**
     * Binds [FragmentReceiptHistoryDetailBinding] to the required view of the given fragment.
     *
     * @param fragment The [Fragment] whose view tree contains the detail screen layout.
     * @return A [FragmentReceiptHistoryDetailBinding] connected to the fragment's root view.
     */
    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws IllegalStateException when the fragment has no view, so this must
        // only be invoked between view creation and destruction.
        return FragmentReceiptHistoryDetailBinding.bind(fragment.requireView())
    }
}
