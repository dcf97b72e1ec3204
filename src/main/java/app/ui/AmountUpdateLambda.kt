/*
 * Forwards an amount and the current session data to the navigator for the fragment's request, and
 * wraps the given callback with the next step and fragment to handle the reply.
 */
package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.jvm.internal.Lambda

internal class AmountUpdateLambda(
    private val fragment: AmountFragment,
    private val amount: Double,
    private val nextStep: Request
) : Lambda<Unit>(1), (ResultCallback) -> Unit {

    override fun invoke(p1: ResultCallback) {
        submitAmount(p1)
    }

    // Sends the amount with the fragment's request and wraps the callback for the response
    fun submitAmount(callback: ResultCallback) {
        // The !! throws NullPointerException when the fragment has no request, before anything is
        // sent.
        val navRequest = AmountFragment.requestOf(fragment)!!

        // toLong drops the fraction toward zero, so 12.99 becomes 12.
        val amountCents = amount.toLong()
        val sessionData = DataManager.instance.getSessionData()

        val responseCallback = AmountUpdateCallback(callback, nextStep, fragment)
        Navigator.instance.navigate(
            navRequest,
            amountCents,
            sessionData,
            responseCallback
        )
    }
}
