/*
 * Puts a fragment in a bottom sheet dialog that fills the screen. onCreate applies the full-screen
 * theme. onCreateView inflates the container, adds the fragment to it, and registers a show
 * listener that expands the sheet and then calls the handler. onViewCreated makes the cancel
 * button dismiss the dialog.
 */
package com.cysafen.cbp.sps.app.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows embeddedFragment full screen inside a bottom sheet. onAppearHandle, if given, receives
 * that fragment once the sheet has been expanded. A sheet that the system recreates has neither:
 * its child fragment manager restores the fragment it showed.
 */
open class FullScreenBottomSheetFragment(private val embeddedFragment: Fragment? = null, private val onAppearHandle: ((Fragment) -> Unit)? = null) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fullscreen, container, false)

        // The listener is set here but runs only when the dialog is shown, after this view is in
        // place. So the handler always receives a fragment that is already attached.
        dialog?.setOnShowListener { di ->
            val bsd = di as BottomSheetDialog
            val sheet = bsd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (sheet != null) {
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With skipCollapsed set, dragging the sheet down hides it instead of stopping
                    // at a collapsed height.
                    skipCollapsed = true
                }
                embeddedFragment?.let { onAppearHandle?.invoke(it) }
            }
        }
        // commitNow runs the transaction synchronously, so the fragment is added before the view
        // is returned and before the show listener can hand it out.
        if (embeddedFragment != null) childFragmentManager.beginTransaction()
                .replace(R.id.fullscreenSheet_navHost, embeddedFragment)
                .commitNow()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.fullscreenSheet_cancel)?.setSafeOnClickListener { dismiss() }
    }
}
