/*
 * Closes the bottom sheet first, then has the host navigate through the controller to the
 * provider's directions.
 */
package app.ui

import androidx.navigation.NavController
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissAndNavigateLambda(
    private val dialog: BottomSheetDialog,
    private val host: HostActivity,
    private val controller: NavController
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        host.navigate(controller, NavRoutes.provider.directions())
    }
}
