package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Provides the [Bundle] of navigation arguments from a [Fragment]'s own `arguments`.
 *
 * A lambda [Function0] implementation used by `navArgs()` to supply the argument bundle.
 * Throws [IllegalStateException] if the fragment has no arguments.
 *
 * @param fragment The [Fragment] whose arguments bundle is returned.
 */
class NavArgsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        // A fragment without arguments fails at once with an IllegalStateException naming the
        // fragment, instead of returning an empty bundle.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
    }
}
