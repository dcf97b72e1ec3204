/*
 * Runs the tips settings screen: a switch enables tips, and two selectors open the unit and amount
 * choices. As a `Master`, it shows those choices in the `right_layout_fragment` panel when the
 * activity reports tablet landscape, and otherwise navigates to separate screens. `currentDetail`
 * holds the visible detail. `detailStack` holds details that `pushDetail` covered, which `goBack`
 * pops, `resetToFirstDetail` rewinds to the bottom, and `hideDetail` clears. Edits to the shared
 * `UserConfig` are held in memory and saved in `onPause`.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.tips

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.jvm.JvmStatic
import ui.Master
import ui.MasterAware
import ui.NavigationTarget
import com.cysafen.cbp.sps.app.databinding.SettingsTipsBinding

class SettingsTipsFragment : Fragment(R.layout.fragment_settings_tips), Master {

    private val viewBinding: SettingsTipsBinding by viewBinding(SettingsTipsBinding::bind)

    private var currentDetail: MasterAware? = null
    private var detailStack: MutableList<MasterAware> = mutableListOf()

    /**
     * Removes the old fragment and replaces the panel container with the new one, and does nothing
     * when no common activity is found. `commitAllowingStateLoss` lets this run even after the
     * activity state has been saved.
     */
    private fun swapFragments(
        oldFragment: Fragment?,
        newFragment: Fragment?,
    ) = this.findCommonActivity()?.also {
        val transaction = it.supportFragmentManager.beginTransaction()
        oldFragment?.also(transaction::remove)
        newFragment?.also { transaction.replace(R.id.right_layout_fragment, it) }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Any throwable, including `requireNotNull` failing when the activity is not a
     * `CommonActivity`, or a dead activity, yields false. Callers then fall back to navigation.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun isRightPanelAllowed(): Boolean {
        val commonActivity = try {
            requireNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        return commonActivity?.isTabletLandscape() ?: false
    }

    private fun setTipsLayoutVisible(visible: Boolean) {
        viewBinding.tipsSelectUnit.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinding.tipsSelectAmount.visibility = if (visible) View.VISIBLE else View.GONE
        // The disabled message is shown exactly when both selectors are hidden.
        viewBinding.tipsDisabledMessage.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun onTipsToggled(
        config: UserConfig,
        @Suppress("UNUSED_PARAMETER") compoundButton: CompoundButton,
        @Suppress("UNUSED_PARAMETER") isChecked: Boolean
    ) {
        // This is flipped rather than read from `isChecked`, which works because `onViewCreated`
        // sets the switch before attaching the listener.
        config.tipsEnabled = !config.tipsEnabled
        if (!config.tipsEnabled) hideDetail()// Hide detail area when tips are disabled
        setTipsLayoutVisible(config.tipsEnabled)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsTipsFragment = SettingsTipsFragment()

        private fun hideDetailPanel(fragment: SettingsTipsFragment) {
            fragment.viewBinding.detailPanel.visibility = View.GONE
        }

        /**
         * Inside the panel, the main content is swapped out for the detail content.
         */
        private fun showTipsPanel(fragment: SettingsTipsFragment) {
            fragment.viewBinding.detailPanel.visibility = View.VISIBLE
            fragment.viewBinding.mainContent.visibility = View.GONE
            fragment.viewBinding.detailContent.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        DataManager.saveUserConfig { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a current user config, nothing is bound: the switch has no listener and the
        // selectors have no click handlers.
        val config = DataManager.currentUser?.userConfig ?: return

        viewBinding.tipsSwitch.apply {
            isChecked = config.tipsEnabled
            setOnCheckedChangeListener { compoundButton, isChecked ->
                onTipsToggled(config, compoundButton, isChecked)
            }
        }

        // The unit label shows "%" when the first tip is a percentage, and the currency symbol
        // otherwise.
        viewBinding.tipsUnitText.text = if (config.isFirstTipPercent()) "%" else DataManager.currencySymbolOrEmpty

        setTipsLayoutVisible(config.tipsEnabled)

        viewBinding.tipsSelectUnit.setSafeOnClickListener {
            if (isRightPanelAllowed()) {
                showDetail(SettingsTipsUnitFragment())
            } else {
                navigateSafely(NavigationTarget.tipsUnit())
            }
        }

        viewBinding.tipsSelectAmount.setSafeOnClickListener {
            if (isRightPanelAllowed()) {
                val tipsAmountFragment = SettingsTipsAmountFragment()
                // Confirming an amount closes the whole detail panel.
                tipsAmountFragment.confirmCallback = { hideDetail() }
                showDetail(tipsAmountFragment)
            } else {
                navigateSafely(NavigationTarget.tipsAmount())
            }
        }
    }

    /**
     * Example: with stack [A, B] and current C, A is shown and the stack empties. With an empty
     * stack, nothing is swapped and `currentDetail` stays as it is.
     */
    override fun resetToFirstDetail() {
        val newDetail = detailStack.firstOrNull()
        detailStack = mutableListOf()
        if (newDetail is Fragment) {
            val oldFragment = currentDetail as? Fragment
            currentDetail = newDetail
            swapFragments(oldFragment, newDetail)
        }
    }

    override fun showDetail(detail: MasterAware) {
        detail.setMaster(this)
        // No explicit removal is needed because `replace` swaps out whatever already sits in the
        // container.
        val oldFragment = null
        val newFragment = detail as? Fragment
        currentDetail = detail
        swapFragments(oldFragment, newFragment)
        // Panel visibility changes are run through the activity's UI thread.
        activity?.runOnUiThread { showTipsPanel(this) }
    }

    override fun hideDetail() {
        val oldFragment = currentDetail as? Fragment
        val newFragment = null
        currentDetail = null
        // Hiding also discards every covered detail, so a later `goBack` does nothing.
        detailStack = mutableListOf()
        swapFragments(oldFragment, newFragment)
        activity?.runOnUiThread { hideDetailPanel(this) }
    }

    override fun goBack() {
        // This pops the most recently covered detail, and the current one is dropped rather than
        // saved. Example: with stack [A] and current B, A is shown and the stack becomes empty.
        val newDetail = detailStack.takeIf(MutableList<MasterAware>::isNotEmpty)?.removeAt(detailStack.size - 1)
        if (newDetail is Fragment) {
            val oldFragment = currentDetail as? Fragment
            currentDetail = newDetail
            swapFragments(oldFragment, newDetail)
        }
    }

    /**
     * The bottom of the stack counts as showing when one exists. Example: with stack [A] and
     * current B, `isShowing(A)` is true and `isShowing(B)` is false.
     */
    override fun isShowing(detail: MasterAware): Boolean = (detailStack.firstOrNull() ?: currentDetail) == detail

    override fun pushDetail(detail: MasterAware) {
        // When a detail view is already showing, we remove it and push the new one on the stack
        val currentDetail = currentDetail
        // If a detail is already visible, the panel is open, so only the fragments are swapped.
        // Otherwise `showDetail` also reveals the panel.
        if (currentDetail != null) {
            val oldFragment = currentDetail as? Fragment
            val newFragment = detail as? Fragment
            detailStack.add(currentDetail)
            detail.setMaster(this)
            this.currentDetail = detail
            swapFragments(oldFragment, newFragment)
        } else {
            showDetail(detail)
        }
    }
}
