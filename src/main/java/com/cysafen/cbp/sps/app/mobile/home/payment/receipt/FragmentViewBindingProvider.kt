package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ui.ViewBindingFactory

internal class FragmentViewBindingProvider : (Fragment) -> ViewBinding {

    /**
     * requireView throws outside the window between view creation and destruction.
     */
    override fun invoke(fragment: Fragment): ViewBinding =
        ViewBindingFactory.bind(fragment.requireView())

}
