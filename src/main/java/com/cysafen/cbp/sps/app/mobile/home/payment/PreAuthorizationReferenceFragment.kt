/*
 * Lets the user see and edit the external reference of a Receipt passed in the navigation
 * arguments, then saves it and returns to the payment receipt screen. onViewCreated reads the
 * receipt, fills in the current reference and attaches a ReferenceTextWatcher that updates
 * referenceText on every edit. The submit button copies that text onto the receipt, passes the
 * receipt to DataManager.updateReceipt and pops back. Views are found through a per-id cache that
 * is cleared when the view is destroyed.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.PreAuthorizationReferenceFragmentArgs

class PreAuthorizationReferenceFragment : Fragment() {

    private val viewModel: PreAuthorizationReferenceFragmentArgs by navArgs()
    /**
     * Set from the arguments in onViewCreated, which closes the screen when the receipt is null,
     * so submitReference only runs once this is set.
     */
    private var request: Receipt? = null
    /**
     * Filled from the receipt's reference or by the watcher on each edit; stays null if neither
     * supplies text.
     */
    private var referenceText: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): PreAuthorizationReferenceFragment {
            return PreAuthorizationReferenceFragment()
        }
    }

    fun setReferenceText(text: String) {
        referenceText = text
    }

    fun onSubmitClicked(view: View?) {
        submitReference(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pre_authorization_add_reference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity?)?.navigateUpBlocked = false

        val route = viewModel.receipt
        request = route
        if (route != null) {
            val upperLabel = route.applicationLabel?.uppercase()
            val amount = route.amount
            val referenceFromArgs = route.externalReference

            // A non-empty reference on the receipt replaces any earlier text; a null or empty one
            // leaves referenceText as it was.
            if (!referenceFromArgs.isNullOrEmpty()) {
                referenceText = referenceFromArgs
            }

            (findCachedView(R.id.dq) as EditText?)?.setText(referenceText)
            (findCachedView(R.id.dq) as EditText?)
                ?.addTextChangedListener(ReferenceTextWatcher(this))

            (findCachedView(R.id.dt) as TextView?)?.text =
                resources.getString(R.string.referencePreAuthorization) + " " + (upperLabel ?: "")

            (findCachedView(R.id.dp) as TextView?)?.text =
                DataManager.formatAmount(amount)

            (findCachedView(R.id.ds) as Button?)?.setOnClickListener {
                onSubmitClicked(it)
            }
        } else {
            // Without a receipt there is nothing to edit, so the screen closes at once.
            findNavController().popBackStack()
        }
    }

    private fun submitReference(view: View?) {
        request!!.externalReference = referenceText
        // The callback is empty, so nothing here waits for or reacts to the update's result before
        // navigating.
        DataManager.updateReceipt(request!!) {}
        // Pops back to paymentReceiptFragment and keeps it on the stack (inclusive is false).
        findNavController().popBackStack(R.id.paymentReceiptFragment, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity?)?.supportActionBar?.show()
    }

    /**
     * Keyed by view id and holding views of the current hierarchy, so it must be emptied in
     * onDestroyView or it would return views that are no longer shown.
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    fun findCachedView(id: Int): View? {
        // A hit returns the cached view; a miss searches the root view and caches only a non-null
        // result, so lookups that fail are retried on the next call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
    fun clearViewCache() {
        viewCache.clear()
    }
}
