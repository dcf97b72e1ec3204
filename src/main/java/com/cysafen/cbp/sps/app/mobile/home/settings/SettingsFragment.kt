/*
 * Shows the settings screen: a list of settings entries plus a version label, a receipts-reset
 * button shown only when a feature flag is on, and a hidden developer menu. The adapter is built
 * once in onCreate, attached to the list in onViewCreated and detached in onDestroyView. Its click
 * callback sends every item to handleItemClick, which opens a navigation destination, an external
 * view intent, demo mode or the legals screen. Each host lookup casts the activity, treats a
 * failed cast or dead host as null and skips the call. More than five quick taps on the version
 * label reveal the hidden menu.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.versionLabel
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.pxToDp
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType
import com.cysafen.cbp.sps.app.mobile.home.settings.adapter.SettingsItem
import com.cysafen.cbp.sps.app.modal.ModalLogout
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager

import ui.BrowserLauncher
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsBinding
import ui.LegalsNavigator
import ui.SettingsAdapter
import ui.SettingsDirections

class SettingsFragment : Fragment(R.layout.fragment_settings) {
    private val viewBinding: FragmentSettingsBinding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Built in onCreate rather than with the view, so a single instance survives view recreation
     * and keeps its state between views.
     */
    var settingsAdapter: SettingsAdapter? = null

    /**
     * Consecutive taps on the version label; lastTapTime is in epoch milliseconds, with 0 meaning
     * no tap is being counted.
     */
    private var tapCount = 0
    private var lastTapTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity and nav controller are read at click time rather than captured here, so a
        // click after detach reaches handleItemClick with nulls and is ignored.
        settingsAdapter = SettingsAdapter { settingsItem ->
            handleItemClick(settingsItem, activity, this@SettingsFragment.findNavControllerSafe())
        }
    }

    override fun onResume() {
        super.onResume()
        // Host activity, or null when detached or destroyed
        val mainActivity = try {
            // checkNotNull turns a failed cast into an exception, which the catch maps to null
            // just like a dead host.
            val hostActivity = checkNotNull(activity as? MainActivity)
            if (isActivityDead(hostActivity)) null else hostActivity
        } catch (e: Throwable) {
            null
        }
        mainActivity?.refreshData()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detach it from the list being destroyed.
        viewBinding.settingsList.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainActivity = try {
            val hostActivity = checkNotNull(activity as? MainActivity)
            if (isActivityDead(hostActivity)) null else hostActivity
        } catch (e: Throwable) {
            null
        }
        // Clears the host's navigateUpBlocked flag each time this view is built; nothing happens
        // unless the host is a live MainActivity.
        mainActivity?.navigateUpBlocked = false

        viewBinding.resetDb.visibility = if (FeatureFlags.SHOW_RESET_DATABASE_RECEIPTS) View.VISIBLE else View.GONE
        viewBinding.resetDb.setSafeOnClickListener {
            DataManager.resetReceiptsDatabase()
        }
        // The label combines the localized prefix with the version text from the host activity's
        // versionLabel helper.
        viewBinding.settingsVersion.text = "${getText(R.string.settings_version_name)} - ${getActivity()?.versionLabel()}"
        viewBinding.settingsVersion.setOnClickListener {
            registerTap()
        }

        viewBinding.settingsList.adapter = settingsAdapter
        viewBinding.settingsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Refreshed after attaching, so a recreated view shows current entries from the surviving
        // adapter.
        settingsAdapter?.refresh()
    }

    /**
     * Tapping fast enough is what counts: with taps at 0, 500, 1000, 1500, 2000 and 2500 ms, each
     * gap is within 750 ms, and the sixth tap lifts tapCount to 6 and opens the menu. A gap over
     * 750 ms drops the count to 0 before the increment, so that tap starts a new run at 1.
     */
    private fun registerTap() {
        val currentTime = System.currentTimeMillis()

        // Reset if too long since last tap
        if (lastTapTime > 0 && lastTapTime + 750 < currentTime) {
            tapCount = 0
        }

        tapCount++
        lastTapTime = currentTime

        if (tapCount > 5) {
            showSecretMenu()
        }
    }


    /**
     * Zeroing the counter means another six quick taps are needed to reveal the menu again. The
     * listeners are set on every reveal, each replacing the one before.
     */
    private fun showSecretMenu() {
        tapCount = 0
        lastTapTime = 0

        viewBinding.settingsHiddenMenu.visibility = View.VISIBLE
        viewBinding.settingsHiddenLogout.visibility = View.VISIBLE

        // Close
        viewBinding.settingsHiddenClose.setSafeOnClickListener {
            viewBinding.settingsHiddenMenu.visibility = View.GONE
        }
        viewBinding.settingsHiddenLogout.setSafeOnClickListener {
            // The logout button hides itself once tapped and is shown again on the next reveal.
            // Confirming the modal logs out the live CommonActivity with trySave and hard both
            // true.
            viewBinding.settingsHiddenLogout.visibility = View.GONE

            ModalLogout.show(activity) {
                val commonActivity = try {
                    val hostActivity = checkNotNull(activity as? CommonActivity)
                    if (isActivityDead(hostActivity)) null else hostActivity
                } catch (e: Throwable) {
                    null
                }
                commonActivity?.logout(trySave = true, hard = true)
            }
        }


        // On API 30 and later the width comes from the current window bounds; on older versions it
        // comes from display metrics. Either way the left and right system-bar insets are
        // subtracted, so 1080 px with zero side insets stays 1080.
        fun getWidth(activity: Activity): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = activity.windowManager.currentWindowMetrics
                val insets = metrics.windowInsets
                    .getInsets(WindowInsets.Type.systemBars())
                metrics.bounds.width() - insets.left - insets.right
            } else {
                val display = activity.window.decorView
                val insets = WindowInsetsCompat.toWindowInsetsCompat(display.rootWindowInsets, display)
                    .getInsets(WindowInsetsCompat.Type.systemBars())
                activity.resources.displayMetrics.widthPixels - insets.left - insets.right
            }
        }
        // Same two paths as getWidth, but the top and bottom bar insets are removed: bounds of
        // 2400 px with insets of 80 and 48 give 2272.
        fun getHeight(activity: Activity): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = activity.windowManager.currentWindowMetrics
                val insets = metrics.windowInsets
                    .getInsets(WindowInsets.Type.systemBars())
                metrics.bounds.height() -
                        insets.bottom - insets.top
            } else {
                val display = activity.window.decorView
                val insets = WindowInsetsCompat.toWindowInsetsCompat(display.rootWindowInsets, display)
                    .getInsets(WindowInsetsCompat.Type.systemBars())
                activity.resources.displayMetrics.heightPixels -
                        insets.bottom - insets.top
            }
        }
        // Both sizes stay null without a host activity, and the safe calls keep pxToDp from
        // running on them.
        val screenWidthPx = activity?.let { getWidth(it)}
        val screenHeightPx = activity?.let { getHeight(it)}

        viewBinding.screenSizeText.text = "Screen size: \n" +
                "${screenWidthPx}px X ${screenHeightPx}px\n" +
                "${screenWidthPx?.pxToDp()}dp X ${screenHeightPx?.pxToDp()}dp"
    }


    /**
     * Returns early when either argument is null, so the when branches may rely on both. Most
     * items navigate through navigateSafely with the generated directions, and the account entry
     * picks its minimal or full screen by feature flag.
     */
    fun handleItemClick(settingsItem: SettingsItem, activity: Activity?, navController: NavController?) {
        if (activity == null || navController == null) { return }

        when (settingsItem) {
            SettingsItem.ACCOUNT_INFO ->
                if (FeatureFlags.SHOW_SETTINGS_ACCOUNT_MINIMAL) {
                    navigateSafely(SettingsDirections.accountMinimal())
                } else {
                    navigateSafely(SettingsDirections.account())
                }
            SettingsItem.STORE_INFO ->
                navigateSafely(SettingsDirections.storeInfo())
            SettingsItem.APP_INFO ->
                navigateSafely(SettingsDirections.appInfo())
            SettingsItem.DND ->
                navigateSafely(SettingsDirections.dnd())
            SettingsItem.TIP ->
                navigateSafely(SettingsDirections.tip())
            SettingsItem.SEND_RECEIPT ->
                navigateSafely(SettingsDirections.sendReceipt())
            SettingsItem.REFERENCE ->
                navigateSafely(SettingsDirections.reference())
            SettingsItem.DEMO_MODE -> {
                // Written before the activity switch, so the flag is already stored when
                // openMainOrDemoActivity runs.
                SharedPrefsManager.save(true, SharedPrefsManager.PrefsKey.DemoModeInProgress)
                val commonActivity = try {
                    val hostActivity = checkNotNull(getActivity() as? CommonActivity)
                    if (isActivityDead(hostActivity)) null else hostActivity
                } catch (e: Throwable) {
                    null
                }
                commonActivity?.openMainOrDemoActivity()
            }
            SettingsItem.GUIDE ->
                navigateSafely(SettingsDirections.guide())

            SettingsItem.VIDEO_TUTORIAL -> {
                // The tutorial link is opened with a generic view intent, so whichever app handles
                // the URL shows it outside this app.
                val url = activity.getString(R.string.info_tutorial_link)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            SettingsItem.FAQ ->
                navigateSafely(SettingsDirections.faq())
            SettingsItem.CONTACT ->
                navigateSafely(SettingsDirections.contact())
            SettingsItem.FEEDBACK ->
                navigateSafely(SettingsDirections.feedback(getString(R.string.feedback_link)))
            SettingsItem.SECURITY ->
                navigateSafely(SettingsDirections.security())
            SettingsItem.PRINTER ->
                navigateSafely(SettingsDirections.printer())
            SettingsItem.LEGALS -> {
                // getText returns a CharSequence, and the cast fails unless it is a plain String.
                // That failure, like a missing host, is caught and gives null.
                val legalsUrl: String? = try {
                    this@SettingsFragment.findCommonActivity()?.let {
                        it.resources.getText(R.string.legals_url) as String
                    }
                } catch (e: Throwable) {
                    null
                }

                // Prefer the in-app legals screen, otherwise open the URL externally
                if (LegalsNavigator.isEnabled) {
                    // When the navigator is enabled it opens the screen, whatever legalsUrl holds;
                    // the FragmentActivity cast sits outside any try.
                    LegalsNavigator.open(activity as FragmentActivity, LegalFragmentType.LEGALS)
                } else if (!legalsUrl.isNullOrBlank()) {
                    val commonActivity = try {
                        val hostActivity = checkNotNull(getActivity() as? CommonActivity)
                        if (isActivityDead(hostActivity)) null else hostActivity
                    } catch (e: Throwable) {
                        null
                    }
                    // commonActivity may be null here when the host is gone or not a
                    // CommonActivity.
                    BrowserLauncher.open(commonActivity, legalsUrl)
                } else {
                    // Fallback to the legals destination
                    navigateSafely(SettingsDirections.legals(LegalFragmentType.LEGALS))
                }
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use SettingsFragment.create() without going through Companion.
         */
        @JvmStatic
        fun create() = SettingsFragment()
    }
}
