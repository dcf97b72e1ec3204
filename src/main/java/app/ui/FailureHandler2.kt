/*
 * Same shape as FailureCallback, but failures go to the host's reportFailure with the function;
 * success hides the dialog and then has the host dismiss the sheet.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.android.material.bottomsheet.BottomSheetDialog

class FailureHandler2(
    private val host: HostActivity,
    private val function: (OperationCallback) -> Unit,
    private val dialog: BottomSheetDialog
) : OperationCallback {

    override fun onFailure(f: Failure) {
        host.reportFailure(f, function)
    }

    override fun onSuccess(o: Any?) {
        dialog.hide()
        host.dismissSheet(null)
    }
}
