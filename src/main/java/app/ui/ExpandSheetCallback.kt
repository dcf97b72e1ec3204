/*
 * Bottom sheet callback that pushes the given behavior back to expanded whenever it reports any
 * other state.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandSheetCallback(
    private val sheet: BottomSheetBehavior<FrameLayout>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Skipping the expanded state stops the expand request from re-triggering itself.
        if (newState != BottomSheetBehavior.STATE_EXPANDED) {
            sheet.state =
                BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Sliding is ignored
    }

}
