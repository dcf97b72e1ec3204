/*
 * Callback on an optional Adjustment. It dims and disables the dialog's bottom bar when the value
 * is null, stores the value in DataManager, then attaches the sheet to the host.
 */
package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetBinder(
    private val dialog: BottomSheetDialog,
    private val host: HostActivity
) : (Adjustment?) -> Unit {

    override fun invoke(adjustment: Adjustment?) {
        bindDialogContent(adjustment)
    }

    private fun bindDialogContent(adjustment: Adjustment?) {
        // Alpha is 0.5 for null and 1.0 otherwise; the !! throws if the dialog has no such view.
        dialog.findViewById<BottomBarView>(ResourceIds2.Ids.bottomBar)!!.alpha =
            if (adjustment == null) 0.5f else 1.0f
        dialog.findViewById<BottomBarView>(ResourceIds2.Ids.bottomBar)!!.isEnabled = adjustment != null
        DataManager.updateAdjustment(adjustment)
        HostActivity.attachSheet(dialog, host)
    }
}
