/*
 * Shows a screen whose two buttons route through the navigation controller, either to a new
 * pre-authorization request or to receipt history with preAuthOnly set. Setup clears the host
 * activity's busy flag, and every resume re-enables up navigation and shows the action bar. These
 * host calls are skipped while no activity is attached.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import ui.PreAuthorizationRequestFragmentArgs
import ui.ReceiptHistoryFragmentArgs

class PreAuthorizationFragment : Fragment() {

    companion object { @JvmStatic fun newInstance(): PreAuthorizationFragment = PreAuthorizationFragment() }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? = inflater.inflate(R.layout.fragment_pre_authorization, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        (activity as MainActivity?)?.isBusy = false
        // The non-null assertion throws if the inflated layout lacks this button.
        requireView().findViewById<Button>(R.id.buttonNewPreAuthorization)!!.setOnClickListener {
            findNavController().navigate(PreAuthorizationRequestFragmentArgs().directions())
        }
        requireView().findViewById<Button>(R.id.buttonPreAuthorizationList)!!.setOnClickListener {
            findNavController().navigate(ReceiptHistoryFragmentArgs(preAuthOnly = true).directions())
        }
    }

    /**
     * Runs on each return to this screen, so the host flags are reapplied every time it becomes
     * visible.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity?)?.navigateUpBlocked = false
        (activity as MainActivity?)?.supportActionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
