/*
 * Keeps a Fragment's state in nullable fields, each null until assigned, alongside navigation
 * arguments resolved through a delegate.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.navigation.navArgs

class CheckoutFragment : Fragment() {

    private var amountIndex: Int? = null
    private var phase: Phase? = null
    private var sessionId: String? = null
    private var reference: String? = null
    private var amount: Double? = null
    private var stepIndex: Int? = null
    /**
     * Built on first access rather than when the fragment is constructed.
     */
    private val navArgs by navArgs<CheckoutArgs>()
}
