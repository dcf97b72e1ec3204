/*
 * Prepares the amount entry screen each time the fragment's view is created, starting with an
 * empty amount. The footer bar shows the charge label with its button disabled, and the amount pad
 * reports back to this fragment through its charge callback. A full-screen overlay is attached to
 * the activity's root view the first time only and kept in amountView, so later view creations
 * reuse it.
 */
package app.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

class AmountFragment : Fragment(), AmountPad.ChargeCallback {

    var viewCache: MutableMap<Int, View>? = null
    private var amountView: View? = null
    private var amount: Double? = null

    companion object

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset on every view creation, so an amount from an earlier view does not remain.
        amount = null

        // Configuration du pied de page
        (getCachedView(ResourceIds2.Ids.footerView) as FooterBarView?)?.setLeftText(
            activityOf()?.let { activity ->
                // Toute erreur de lecture de la ressource donne un libellé nul
                try {
                    // getText returns a CharSequence; styled text fails this cast and lands in the
                    // catch, leaving the label null.
                    activity.resources.getText(R.string.global_chargeButton) as String
                } catch (e: Throwable) {
                    null
                }
            }
        )
        (getCachedView(ResourceIds2.Ids.footerView) as FooterBarView?)?.setButtonEnabled(false)
        (getCachedView(ResourceIds2.Ids.footerView) as FooterBarView?)?.setOnClickListener(ChargeClickListener(this))

        (getCachedView(ResourceIds2.Ids.amountPad) as AmountPad).setHandler(this)
        DataManager.reset()

        setupRecyclerView()

        // La vue de fond n'est créée et ajoutée à la vue racine qu'une seule fois
        if (amountView == null) {
            val overlayView = View(activityOf()).apply {
                activityOf()?.let { activity ->
                    try {
                        ContextCompat.getColor(activity, R.color.transparentBlack)
                    } catch (e: Throwable) {
                        null
                    }
                }?.let { setBackgroundColor(it) }
            }

            (hostActivity() as MainActivity?)?.window?.decorView?.rootView
                .let { it as ViewGroup }
                .apply {
                    // MATCH_PARENT on the window's root view makes the overlay cover the whole
                    // window, not just this fragment.
                    addView(overlayView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    overlayView.visibility = View.GONE
                }

            amountView = overlayView
        }

        // Runs on every view creation, replacing the previous listener so it refers to this
        // fragment.
        amountView?.setOnClickListener(ActionClickListener5(this))

        startTiming()
    }

}
