package app.ui

import app.ui.Adjustment
import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.jvm.internal.Lambda

/**
 * The arity 1 given to Lambda matches invoke's single Adjustment parameter.
 */
internal class HostFragmentResultHandler(private val hostFragment: HostFragment) : Lambda<Unit>(1), (Adjustment) -> Unit {
    override fun invoke(adjustment: Adjustment) {
        // Store the received adjustment, then let the fragment update itself
        DataManager.updateAdjustment(adjustment)
        hostFragment.refreshAdjustment()
    }
}
