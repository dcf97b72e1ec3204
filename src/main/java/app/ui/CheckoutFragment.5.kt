/*
 * Shows an animated waiting state, then starts the checkout work: updateViews hides the content
 * and footer, wires the two buttons, and either shows an existing result, fetches an account or
 * submits a payment, with each reply going to a callback object that holds this fragment.
 * pendingRequest is shared between the resume path and the navigation code.
 */
package app.ui

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.shared.DataManager

// This file shows one part of the CheckoutFragment class: its resume handling, view binding
// and a click handler. The members listed below are declared in other parts of the class.
// private fun hasLinkId(): Boolean
// private fun showExistingResult()
// private fun navigateWithRequest()
// private fun registerPendingCallback()
class CheckoutFragment : Fragment() {

	private val navArgs: CheckoutFragmentArgs by navArgs()

	private var accountId: Int? = null
	private var accountId2: String? = null

	private var amount: Double? = null
	/**
	 * onResume calls navigateWithRequest whenever this is non-null, so a stored request triggers
	 * navigation on each return to the foreground.
	 */
	private var pendingRequest: PaymentTransaction2? = null

	override fun onResume() {
		super.onResume()
		if (pendingRequest != null) {
			navigateWithRequest()
		}
	}

	private fun updateViews() {
		view?.findViewById<ImageView>(ResourceIds2.Ids.animatedImage)?.apply {
			(drawable as? AnimatedVectorDrawable)?.start()
			(drawable as? AnimatedVectorDrawable)?.registerAnimationCallback(LoopAnimationCallback(this@CheckoutFragment))
			visibility = View.VISIBLE
		}
		view?.findViewById<ConstraintLayout>(ResourceIds2.Ids.contentLayout)?.visibility = View.INVISIBLE
		view?.findViewById<ConstraintLayout>(ResourceIds2.Ids.footerLayout)?.visibility = View.INVISIBLE
		view?.findViewById<Button>(ResourceIds2.Ids.actionButton)?.setOnClickListener(ActionClickListener(this))
		view?.findViewById<Button>(ResourceIds2.Ids.sheetButton)?.setOnClickListener(SheetClickListener(this))

		// A set accountId2 takes precedence over both fetching the account and submitting a
		// payment.
		if (accountId2 != null) {
			showExistingResult()
		} else {
			// Throws if DataManager has no current item; accountId and amount likewise must be set
			// on their branches below.
			val item = DataManager.currentItem()!!
			if (hasLinkId()) {
				DataManager.fetchAccount(accountId!!, ItemCallback(this, item))
			} else {
				// toLong drops the fraction, so an amount of 12.99 is sent as 12; a missing
				// metadata map is sent as an empty one.
				PaymentService.submit(
					amount!!.toLong(),
					DataManager.currentAdjustment()?.applyTo(DataManager.currentValue()!!),
					DataManager.currentCode(),
					item,
					if (DataManager.currentMetadata() == null) hashMapOf() else DataManager.currentMetadata()!!,
					PairDispatcher(this)
				)
			}
		}
	}
	companion object {
		private fun onCallbackButtonClick(fragment: CheckoutFragment, view: View) {
			fragment.registerPendingCallback()
		}
	}
}
