/*
 * Takes a route result, stores its amount on the fragment, shows it formatted and rewires the
 * click listeners on the UI thread; any UI event resets fragment state.
 */
package app.ui

import android.widget.Button
import android.widget.TextView
import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * Result and UI event handling for [CheckoutFragment].
 */
class ResultUpdater internal constructor(private val fragment: CheckoutFragment) : ResultHandler<NavRoute?> {

    override fun onResult(resultData: NavRoute?) {
        // Views are only updated while the fragment is attached to an activity
        fragment.activity?.runOnUiThread {
            // Stored first so the formatting below and onAmountUpdated read the new amount.
            fragment.amount = resultData!!.amount

            (fragment.findCachedView(R.id.amountTextView) as TextView?)?.text =
                DataManager.formatAmount(fragment.amount!!)

            (fragment.findCachedView(R.id.secondaryTextView) as TextView?)?.setOnClickListener {
                fragment.onSecondaryTextClicked()
            }

            (fragment.findCachedView(R.id.mainButton) as Button?)?.setOnClickListener {
                fragment.onMainButtonClicked()
            }

            // Runs last, once the views show the new amount.
            fragment.onAmountUpdated()
        }
    }

    override fun onEvent(event: UiEvent) {
        // The event's type is ignored; every event resets.
        fragment.resetState()
    }
}
