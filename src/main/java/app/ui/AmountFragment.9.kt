/*
 * A fragment that acts as an AmountPad charge callback and keeps its charge menu item in step with
 * the current shared item: it shows the item only when that item's transaction config is enabled,
 * and it picks the item's icon from whether a title is set.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

class AmountFragment : Fragment(), AmountPad.ChargeCallback {

    /**
     * While this is null, refreshMenu changes no menu state, but it still reads the settings.
     */
    private var chargeMenuItem: MenuItem? = null
    private var secondaryMenuItem: MenuItem? = null
    private var amounts: List<Double>? = null
    private var title: String? = null
    private var viewModel: ViewModelTest? = null

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    private var amountView: View? = null

    private fun refreshMenu() {
        // The non-null assertion throws a NullPointerException when there is no current item or
        // its settings are null, so callers need one selected first.
        val config = DataManager.instance.currentItem()?.settings!!
        chargeMenuItem?.isVisible = config.transactionConfig.enabled
        chargeMenuItem?.let { item ->
            val iconRes = if (title.isNullOrEmpty()) {
                R.drawable.ic_chat_bubble
            } else {
                R.drawable.ic_chat_bubble_active
            }
            // No icon while the fragment is not attached to an activity
            item.icon = Fragments.activityOf(this)?.let { activity ->
                AppCompatResources.getDrawable(activity, iconRes) as Drawable
            }
        }
    }

}
