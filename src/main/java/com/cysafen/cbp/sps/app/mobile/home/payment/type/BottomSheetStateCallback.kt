/*
 * Keeps a bottom sheet open. Every state change, including dragging or hiding, sets the behavior
 * back to STATE_EXPANDED, and slide offsets are ignored.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
