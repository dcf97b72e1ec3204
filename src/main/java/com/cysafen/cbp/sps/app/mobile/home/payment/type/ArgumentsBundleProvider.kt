/*
 * Supplies the fragment's arguments Bundle when invoked, and throws IllegalStateException when the
 * fragment has none.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsBundleProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
