package ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.mobile.FullScreenBottomSheetFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType

/** Opens the app's legal texts (LegalFragment) over any screen, in a full-screen sheet. */
object LegalsNavigator {
    /** When off, the screens open the legals URL or their own legal destination instead. */
    val isEnabled: Boolean
        get() = BuildConfig.SETTING_SHOW_LEGALS

    fun open(activity: FragmentActivity, type: LegalFragmentType) {
        val legal = LegalFragment().apply { arguments = LegalFragmentArgs(type).toBundle() }
        FullScreenBottomSheetFragment(legal).show(activity.supportFragmentManager, "legals")
    }

    /** The terms of use accepted at login. */
    fun openCgu(activity: FragmentActivity) = open(activity, LegalFragmentType.LEGALS)
}
