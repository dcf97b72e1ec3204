/*
 * Hosts the app's main screen: it binds a navigation graph to the action bar and a side drawer,
 * and routes back presses, the up arrow and the drawer toggle through one up-handling path.
 * Lifecycle callbacks validate the session through DataManager, prepare the card reader through
 * SoftPOSHelper after a delayed resume and suspend it on pause. When the Azure SSO flag is on, a
 * timer task held in renewTokenTask starts a new sign-in in AzureActivity, and the result for
 * request 9999 runs the stored azureCallback. The payment flow goes from showTipsOrContinue to
 * go2PaymentMethods, which picks the next screen from the number of payment methods and feature
 * flags. The applyScreenStyle helpers colour the background, the system bars and the action bar
 * unless the style is locked.
 */
package com.cysafen.cbp.sps.app.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.ActivityMainBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.UpdateAppManager
import com.cysafen.cbp.sps.app.helpers.UpdateAppModalType
import com.cysafen.cbp.sps.app.helpers.getFirstPrimaryChildFragment
import com.cysafen.cbp.sps.app.helpers.hideKeyboard
import com.cysafen.cbp.sps.app.helpers.isAutoUpdateEnabled
import com.cysafen.cbp.sps.app.helpers.isStyleLocked
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryFragment
import com.cysafen.cbp.sps.app.modal.ModalError
import com.cysafen.cbp.sps.app.modal.ModalLogout
import com.cysafen.cbp.sps.app.modal.ModalSelectPayment
import com.cysafen.cbp.sps.app.modal.ModalTips
import com.cysafen.cbp.sps.app.modal.ModalUpdateApp
import com.cysafen.cbp.sps.app.printer.PrinterHelpers
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.google.android.material.navigation.NavigationView
import java.util.Locale
import java.util.TimerTask
import ui.AppLifecycleManager
import ui.FeatureFlags
import ui.Logger2
import ui.NavigationHelper
import ui.PaymentFlowDirections
import ui.PrinterController
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.TipsNavDirections

class MainActivity : CommonActivity(R.layout.activity_main) {
    /**
     * Runs onSuccess at once when location permission is already granted; otherwise
     * openLocationPopup receives both callbacks and decides which one to call.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        if (AppLifecycleManager.isLocationPermissionGranted())
            onSuccess()
        else
            openLocationPopup(onSuccess, onFailure)
    }

    /**
     * Waits 250 ms, then uses runOnUiThread because the scheduled task's code opens modals and
     * navigates. A grant leads to the update check and pending settings alerts. A refusal shows
     * the location modal again.
     */
    override fun locationPermissionGranted(granted: Boolean) {
        scheduleDispatchTask("OPEN_POPUP", 250) {
            runOnUiThread {
                if (granted) {
                    checkUpdateApp()
                    showPendingSettingsAlerts()
                } else {
                    showLocationModal()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the sign-in started by startAzureLogin, which uses the same request code,
        // and only to RESULT_OK; other results leave azureCallback uncalled.
        if (requestCode == 9999 && resultCode == RESULT_OK)
            azureCallback?.invoke()
    }

    /**
     * Binds lazily to the view with id container, so it is available only after the layout is set.
     */
    private val viewBinding by viewBinding(ActivityMainBinding::bind, R.id.container)

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * One-shot hook for up navigation: onSupportNavigateUp passes it the NavController and clears
     * it after the call. Returning true counts as handled and skips the graph's own navigateUp.
     */
    var navigateUpHandler: ((NavController) -> Boolean)? = null
    var isBusy: Boolean = false

    private var renewTokenTask: TimerTask? = null
    private var azureCallback: (() -> Unit)? = null
    /**
     * Null while no renewal task is held; otherwise the task's scheduledExecutionTime minus the
     * current time in milliseconds.
     */
    val renewTokenRemainingMillis: Long?
        get() = renewTokenTask?.let { it.scheduledExecutionTime() - System.currentTimeMillis() }

    /**
     * Captured when the activity is created. Only its language is compared later, so a region-only
     * change such as en-US to en-GB does not restart the activity.
     */
    private var currentLocale = Locale.getDefault()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch while a view holds focus hides the keyboard and clears focus first; the event
        // is still passed on, so the touched view receives it normally.
        if (currentFocus != null) {
            hideKeyboard()
            currentFocus?.clearFocus()
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newLanguage = newConfig.locales[0].language
        if (newLanguage != currentLocale.language)
            restartActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The validation result is ignored here; onPostResume runs the same validation and acts on
        // its failure.
        DataManager.validateSession(this) {}

        // Must run before any use of drawerToggle and appBarConfiguration, because those lateinit
        // fields are assigned only here and only when navController is non-null.
        setupNavControllerAndMenu()

        // Printer state changes are only logged; the registration is removed in onDestroy.
        PrinterController.register(this, object : PrinterHelpers.PrinterStateListener {
            override fun onStateChanged(state: PrinterHelpers.State) {
                Logger2.log("Printer state changed: $state")
            }
        })
        navController?.let { NavigationHelper.attach(this, it) }
        if (FeatureFlags.FORCE_SHOWING_STATUS_BAR)
            supportActionBar?.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu_bar, menu)

        // These three items are hidden on every inflate; refreshData triggers this method again
        // through invalidateOptionsMenu.
        menu?.findItem(R.id.mainMenuReceiptCredit)?.isVisible = false
        menu?.findItem(R.id.mainMenuReceiptDebit)?.isVisible = false
        menu?.findItem(R.id.mainMenuSearch)?.isVisible = false

        // Passes the current SoftPOSHelper state to onStateChanged after the menu exists, so that
        // handler sees the freshly inflated menu.
        onStateChanged(SoftPOSHelper.getCurrentState())

        return true
    }

    override fun onDestroy() {
        // The try keeps a failing unregister from stopping the renewal-task cancel and
        // super.onDestroy below.
        try {
            PrinterController.unregister()
        } catch (e: Exception) {
            Logger2.log("Failed to unregister printer")
        }
        renewTokenTask?.cancel()
        renewTokenTask = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // At a start destination, with nothing below it on the back stack, the home button opens
        // or closes the drawer; deeper screens fall back to the default handling.
        return if (navController?.previousBackStackEntry == null)
            drawerToggle.onOptionsItemSelected(item)
        else
            super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Set so that a delayed resume task that fires after the pause does nothing.
        isPaused = true

        SoftPOSHelper.onSuspend(object : Callback {
            override fun failure(failure: Failure) {
                Logger2.log("pause not ok: $failure")
            }

            override fun success(info: Any?) {
                Logger2.log("pause ok")
            }
        })
    }

    override fun onBackPressed() {
        // Back uses the same path as the up arrow, so the drawer, blocking and history rules apply
        // to it as well; super.onBackPressed is never called.
        onSupportNavigateUp()
    }

    // Resumes closer than 3 seconds to the last handled one are ignored
    private var lastResumeTime: Long? = null
    private var isPaused: Boolean = false

    override fun onPostResume() {
        super.onPostResume()

        // Cleared on every post-resume, including those ignored by the 3-second rule below.
        DataManager.pendingSync = false

        // Check time since last resume,
        val now = System.currentTimeMillis()
        // Example: last handled at 10,000 ms and now 12,500 ms gives 13,000 > 12,500, so the call
        // returns; at 13,500 ms it goes on. On the first resume lastResumeTime is null and the
        // check fails, so it proceeds. An ignored resume leaves isPaused as it was.
        if (lastResumeTime?.let { it + 3000 > now } == true) return
        lastResumeTime = now
        isPaused = false

        // and ensure valid session
        DataManager.validateSession(this) { failure ->
            if (failure == null) {
                // The 500 ms delay plus the isPaused check skips reader preparation when the
                // activity pauses again before the delay ends.
                scheduleDispatchTask("On Resume Delay", 500) {
                    if (isPaused) return@scheduleDispatchTask

                    SoftPOSHelper.prepareReader(this, object : Callback {
                        override fun failure(failure: Failure) {

                            // A missing attestation public key forces a hard logout without
                            // saving. Every failure is still logged after that.
                            if (failure.error == Failure.Error.KeyMissingAttestationPubKey)
                                logout(trySave = false, hard = true)

                            Logger2.log("Failed preparing reader: $failure")
                        }

                        override fun success(info: Any?) {
                            // A prepared reader updates the screen from the SDK's current state.
                            onStateChanged(SoftPOSHelper.getCurrentState())
                        }
                    }, "")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (FeatureFlags.IS_AZURE_SSO)
            // Called on every start; handleRenewTokenYape ignores repeated calls while a task is
            // already held.
            handleRenewTokenYape()

        checkIfGPSIsEnabled {}
    }

    override fun onStop() {
        // AppLifecycleManager is informed before super.onStop runs.
        AppLifecycleManager.onActivityStopped(this)
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The drawer closes even when navigation is then blocked below.
        if (viewBinding.drawerLayout.isDrawerOpen(Gravity.START))
            viewBinding.drawerLayout.closeDrawer(Gravity.START)

        // If activity is busy, don't navigate back
        if (navigateUpBlocked)
            return false

        // On the receipt history screen, up first pops back to preAuthorizationRequestFragment. If
        // that destination is not on the stack, it tries paymentReceiptFragment and then pops
        // further to amountFragment. Example: with the stack amount, receipt, history, the user
        // ends on amount. If neither destination is found, it does one plain pop. The method
        // returns true in all these cases.
        val isHistoryPage = supportFragmentManager.getFirstPrimaryChildFragment() is ReceiptHistoryFragment
        if (isHistoryPage) {
            if (navController?.popBackStack(R.id.preAuthorizationRequestFragment, false) == false) {
                if (navController?.popBackStack(R.id.paymentReceiptFragment, false) == true) {
                    // Resume from receipt history
                    navController?.popBackStack(R.id.amountFragment, false)
                } else {
                    navController?.popBackStack()
                }
            }
            return true
        }

        // Check provided lambda
        val success = navigateUpHandler?.let { navController?.let(it) } ?: false
        // Cleared even when the handler returned false, so each handler gets at most one call.
        navigateUpHandler = null
        // The default handling runs only when neither the handler nor the graph went up.
        if (!success && navController?.navigateUp() != true)
            return super.onSupportNavigateUp()
        return true
    }

    private fun checkUpdateApp() {
        // Auto-update wins when ModalUpdateApp.shown is set and auto-update is enabled; otherwise
        // the modal appears only when an update is available.
        val type = when {
            ModalUpdateApp.shown && isAutoUpdateEnabled() -> UpdateAppModalType.AUTO_UPDATE
            UpdateAppManager.isUpdateAvailable() -> UpdateAppModalType.UPDATE_AVAILABLE
            else -> null
        }

        if (type != null) {
            // The modal opens 500 ms later on the UI thread and only when navController exists.
            scheduleDispatchTask("UpdatePopup", 500) {
                runOnUiThread {
                    navController?.let {
                        UpdateAppManager.showUpdateAppModal(type, this, it)
                    }
                }
            }
        }
        // Reset after every check, so AUTO_UPDATE can be chosen only once each time the flag is
        // set elsewhere.
        ModalUpdateApp.shown = false
    }

    private fun handleRenewTokenYape() {
        // Keeps a single pending renewal; a second call does nothing until startAzureLogin cancels
        // and clears the task.
        if (renewTokenTask != null)
            return

        // 1000 * 60 * 7 = 420,000 ms. The task starts a sign-in with an empty callback, which
        // clears renewTokenTask, so the next onStart or renewToken schedules a new task.
        renewTokenTask = scheduleDispatchTask("RenewYapeToken", 1000 * 60 * 7) { startAzureLogin {} }
    }

    /** Renews the sign-in token where the app signs in through Azure SSO (the 7-minute renewal). */
    fun renewToken() {
        if (FeatureFlags.IS_AZURE_SSO) handleRenewTokenYape()
    }

    /** Redraws the action bar's menu from the current SDK state. */
    fun refreshData() {
        invalidateOptionsMenu()
    }

    /** Shows the back arrow in the action bar when the screen lets the user go back. */
    fun updateNavigation(backEnabled: Boolean) {
        // Needs drawerToggle to be initialised by setupNavControllerAndMenu; syncState makes the
        // toggle indicator match the current drawer state.
        supportActionBar?.setDisplayHomeAsUpEnabled(backEnabled)
        drawerToggle.syncState()
    }

    /** Shows or hides the action bar, and the system navigation bar with it when [showBottomBar] says so. */
    fun setBarsVisible(visible: Boolean, showBottomBar: Boolean = visible) {
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
        // Controls only the navigation bars here; the status bar is not changed.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            if (showBottomBar) show(WindowInsetsCompat.Type.navigationBars()) else hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    fun startAzureLogin(callback: () -> Unit) {
        // Stored for onActivityResult. Cancelling and clearing the pending renewal stops a second
        // sign-in from being scheduled while this one runs, and renewTokenRemainingMillis becomes
        // null.
        azureCallback = callback
        renewTokenTask?.cancel()
        renewTokenTask = null

        val intent = Intent(this, AzureActivity::class.java)
        startActivityForResult(intent, 9999)
    }

    fun setupNavControllerAndMenu() {
        // With no navController, none of this setup runs and the lateinit fields stay unassigned.
        navController?.let { navController ->
            appBarConfiguration = AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(viewBinding.drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()

            // An anonymous subclass with no overrides. Adding it as a drawer listener makes its
            // indicator follow the drawer as it opens and closes.
            drawerToggle = object : ActionBarDrawerToggle(
                this,
                viewBinding.drawerLayout,
                R.string.system_openDrawer,
                R.string.system_closeDrawer,
            ) {}
            viewBinding.drawerLayout.addDrawerListener(drawerToggle)

            // Setup drawer
            val headerView = viewBinding.navView.getHeaderView(0)
            // The header logo is loaded by name through CustomConfigManager.showImage, and only if
            // the header contains the image view.
            headerView.findViewById<ImageView>(R.id.mainMenuHeader_image)
                ?.let { image -> with(CustomConfigManager) { image.showImage("ic_header_logo") } }
            drawerToggle.syncState()
            headerView.findViewById<ImageButton>(R.id.mainMenuHeader_logoutButton).apply {
                // Exactly one of the two logout buttons is visible, chosen by logoutInTopDrawer.
                // Both ask for confirmation with ModalLogout before a hard logout without saving.
                visibility = if (FeatureFlags.logoutInTopDrawer) View.VISIBLE else View.GONE
                setSafeOnClickListener {
                    ModalLogout.show(this@MainActivity) { logout(trySave = false, hard = true) }
                }
            }
            viewBinding.mainLogoutButton.apply {
                visibility = if (!FeatureFlags.logoutInTopDrawer) View.VISIBLE else View.GONE
                setSafeOnClickListener {
                    ModalLogout.show(this@MainActivity) { logout(trySave = false, hard = true) }
                }
            }

            //  Setup menu items visibility
            viewBinding.navView.menu.let { menu ->
                enumValues<Navigation>().forEach {
                    // Matches each enum entry to the drawer menu item at the same position, so the
                    // enum order must follow the item order in the menu.
                    menu.getItem(it.getIndex()).isVisible = it.isVisible()
                }
            }

            // Setup navigation, following navigation graph definition
            setupActionBarWithNavController(navController, appBarConfiguration)
            // Connects the drawer items to the graph destinations that share their ids.
            findViewById<NavigationView>(R.id.main_navView)
                .setupWithNavController(navController)

            // Draws the drawer above the other children of the drawer layout so it receives
            // touches over them.
            viewBinding.navView.bringToFront()
        }
    }

    enum class Navigation {
        AMOUNT, HISTORY, PRE_AUTO, ACTIVITY, SUPPORT,PANEL, SETTINGS, HELP;

        /**
         * Equal to the entry's position in the declaration: AMOUNT is 0 and HELP is 7.
         */
        fun getIndex() = enumValues<Navigation>().indexOf(this)

        /**
         * PRE_AUTO, SUPPORT, PANEL and HELP each depend on a feature flag; the other entries are
         * always visible.
         */
        fun isVisible(): Boolean {
            return when(this) {
                PRE_AUTO -> if (FeatureFlags.preAuthSupported) true else false
                SUPPORT -> if (FeatureFlags.showMenuSupport) true else false
                PANEL -> if (FeatureFlags.showMenuPanel) true else false
                HELP -> if (FeatureFlags.showMenuHelp) true else false
                else -> true
            }
        }
    }

    fun showTipsOrContinue() {
        runOnUiThread {
            // When tips are allowed, a tablet in landscape goes straight to the next step of the
            // payment flow. Other devices show the tips modal, which calls go2PaymentMethods when
            // it completes. Without tips, the method goes directly to go2PaymentMethods.
            if (DataManager.canUseTips()) {
                if (isTabletLandscape()) {
                    navController?.navigate(PaymentFlowDirections.toNextStep())
                } else {
                    ModalTips.show(this@MainActivity) {
                        go2PaymentMethods()
                    }
                }
            } else {
                go2PaymentMethods()
            }
        }
    }

    fun go2PaymentMethods() {
        // Binds the SDK only if needed; a bind failure is shown in an error modal and nothing is
        // navigated.
        SoftPOSHelper.bindIfNeeded(this, object : Callback {
            override fun failure(failure: Failure) {
                val holder = FailureParser.FailureHolder(failure)
                ModalError.show(this@MainActivity, holder)
            }

            override fun success(info: Any?) {
                val paymentMethods = SoftPOSHelper.getPaymentMethods()
                // An empty list shows a MissingPaymentMethods error instead of navigating.
                if (paymentMethods.isEmpty()) {
                    val appFailure = AppFailure(AppFailure.AppError.MissingPaymentMethods, "No payment methods available")
                    val v = FailureParser.FailureHolder(appFailure)
                    ModalError.show(this@MainActivity, v)
                    return
                }

                when {
                    // Checked in order. A single method navigates to its own directions whatever
                    // the flags say. Otherwise the popup flag opens ModalSelectPayment with the
                    // formatted totalTipAmount, and does nothing when that amount is null. Next
                    // comes the tips screen when tips are allowed, and finally the selection
                    // screen. Example: two methods, popup off and tips allowed lead to the tips
                    // screen.
                    paymentMethods.size == 1 ->
                        navController?.navigate(paymentMethods[0].navDirections)
                    FeatureFlags.paymentSelectWithPopup -> DataManager.totalTipAmount?.let { amount ->
                        ModalSelectPayment.show(currentActivity, DataManager.formatMinorAmount(amount), paymentMethods)
                    }
                    DataManager.canUseTips() ->
                        navController?.navigate(TipsNavDirections.toTips())
                    else ->
                        navController?.navigate(PaymentFlowDirections.toPaymentSelection())
                }
            }
        }, null)
    }

    fun applyScreenStyle(isPreAuth: Boolean = false, isAmountScreen: Boolean = false, isSubScreen: Boolean = false) {
        // While the style is locked, none of the three styling steps runs.
        if (isStyleLocked())
            return

        applyBackground(isPreAuth, isAmountScreen)
        applyWindowColors()
        applyActionBarStyle(isPreAuth, isSubScreen)
    }

    /**
     * Applies a background color to the main background view based on the type of form.
     *
     * @param isPreAuth A Boolean value that indicates whether the current form is for pre-authorization or not.
     *                  If true, the background is colored for pre-authorization form; otherwise for normal UX form.
     * @param isAmountScreen A Boolean value that indicates the main background color relative to the
     *                       displayed screens.
     */
    private fun applyBackground(isPreAuth: Boolean, isAmountScreen: Boolean) {
        // isPreAuth takes precedence, so a call with both flags true gets the pre-authorization
        // colour.
        val backgroundResource = when {
            isPreAuth -> R.color.pre_authorization_bg
            isAmountScreen -> R.color.amount_background
            else -> R.color.main_bg
        }
        viewBinding.mainBackground.background =
            AppCompatResources.getDrawable(this, backgroundResource)
    }

    /**
     * Sets the light or dark appearance of the navigation and status bar icons based on the
     * bar color applied.
     */
    private fun applyWindowColors() {
        val color = applicationContext.getColor(R.color.status_bg)
        // True makes the system bar icons dark so they show on a light bar; a missing resources
        // object counts as false.
        val isLightAppearance = applicationContext.resources?.getBoolean(R.bool.isNavBgWhite) ?: false

        var comp = WindowInsetsControllerCompat(window, window.decorView)
        comp?.isAppearanceLightNavigationBars = isLightAppearance
        comp?.isAppearanceLightStatusBars = isLightAppearance

        window.statusBarColor = color
        window.navigationBarColor = color
    }

    /**
     * Applies the style to the app bar based on the given properties.
     *
     * @param isPreAuth Indicates whether the current form is pre-authorization or not.
     *                   If true, the bar is colored for pre-authorization form; otherwise for normal UX form.
     * @param isSubScreen Indicates whether the current screen is a sub-screen.
     *                   If true, an indicator back arrow icon is applied.
     */
    private fun applyActionBarStyle(isPreAuth: Boolean, isSubScreen: Boolean) {
        supportActionBar?.apply {
            // Uses the same pre-authorization colour as the background, so the bar and screen
            // match.
            val barColor = if (isPreAuth) R.color.pre_authorization_bg else R.color.nav_bg
            val navBackground = ColorDrawable(applicationContext.getColor(barColor))
            setBackgroundDrawable(navBackground)

            // Only sub-screens get a white title and a white-tinted back arrow; otherwise the
            // title and the previously set indicator are left as they are.
            if (isSubScreen) {
                title = HtmlCompat.fromHtml("<font color='#FFFFFF'>$title</font>", 0)
                val backArrowDrawable = AppCompatResources.getDrawable(
                    applicationContext, R.drawable.abc_ic_ab_back_material)
                backArrowDrawable?.colorFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(applicationContext.getColor(R.color.white), BlendModeCompat.SRC_ATOP)
                setHomeAsUpIndicator(backArrowDrawable)
            }
        }
    }
}
