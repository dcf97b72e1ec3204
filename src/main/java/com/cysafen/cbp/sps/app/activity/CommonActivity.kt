/*
 * Base activity for the app's screens: it sets up navigation, registers with the SoftPOS SDK,
 * reporting and lifecycle helpers in onCreate, and undoes the lifecycle and receiver registration
 * in onDestroy. A broadcast receiver turns screen off/on events into a deferral switch, so
 * callbacks queued with addPendingCallback run on the first screen-on after a screen-off. Location
 * handling flows from checkIfGPSIsEnabled through the Play services settings dialog back into
 * onActivityResult via the stored completion. Settings alerts are built after a delay and shown
 * one modal at a time. Each navigation destination change recomputes the allowed screen
 * orientation.
 */
package com.cysafen.cbp.sps.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.Surface
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation

import com.cysafen.cbp.sps.app.POSActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.AttestationStateManager
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.Reporting
import com.cysafen.cbp.sps.app.helpers.collectLatestLifecycleFlow
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.resetNavigationState
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.shouldSkipSettingsCheck
import com.cysafen.cbp.sps.app.mobile.home.payment.SelectSchemeFragment
import com.cysafen.cbp.sps.app.mobile.home.payment.receipt.PaymentReceiptFragment
import com.cysafen.cbp.sps.app.mobile.home.payment.receipt.PaymentReceiptSendFragment
import com.cysafen.cbp.sps.app.mobile.home.payment.type.PaymentCardFragment
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryFragment
import com.cysafen.cbp.sps.app.modal.ModalDND
import com.cysafen.cbp.sps.app.modal.ModalLocation
import com.cysafen.cbp.sps.app.modal.ModalSettings
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.printer.PrinterHelpers
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.LocationPermissionDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

import ui.AppContextHolder
import ui.AppLifecycleManager
import ui.BrowserLauncher
import ui.FeatureFlags
import ui.LocationStateManager
import ui.Logger2
import ui.Master
import ui.NavigationHelper
import ui.SettingsAlert
import ui.StateListener

/**
 * Base activity handling navigation, SoftPOS lifecycle and global UI utilities.
 */
open class CommonActivity(layoutId: Int) : AppCompatActivity(layoutId), StateListener, LocationPermissionDisplayDelegate {

    /**
     * Set to this activity in onCreate before initNavController, which picks the nav host from its
     * runtime type; the UI-thread helpers below post through it.
     */
    var currentActivity: Activity? = null
    /**
     * When true, onSupportNavigateUp returns false, and because onBackPressed delegates to it, the
     * back button is ignored too.
     */
    var navigateUpBlocked: Boolean = false
    /**
     * Stays null for subclasses not listed in initNavController or when lookup throws; then no
     * attestation monitoring or destination listener is attached.
     */
    var navController: NavController? = null
    /**
     * Assigned at the start of every checkIfGPSIsEnabled call, so it is initialised before
     * startResolutionForResult can lead to onActivityResult invoking it.
     */
    lateinit var currentGpsCompletion: (Boolean) -> Unit

    // Dispatching des événements user/écran
    private var deferringCallbacks: Boolean = false
    /**
     * One-shot callback: onStateChanged clears it after the first call, so each setStateCompletion
     * gets at most one state.
     */
    private var stateCallback: ((StateMachine.State) -> Unit)? = null
    /**
     * Keyed by id, so adding the same id again replaces the earlier action; the map is replaced
     * with an empty one after a screen-on flush.
     */
    private var pendingCallbacks: MutableMap<String, () -> Unit> = mutableMapOf()
    /**
     * Empty until the delayed task in scheduleSettingsCheck fills it, so showPendingSettingsAlerts
     * shows nothing before then.
     */
    private var settingsChecks: List<SettingsAlert> = CollectionUtils.listOf()

    /**
     * Only registered in onCreate when no pre-authorisation is pending; otherwise screen events
     * never reach dispatchDeferred.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> dispatchDeferred(true)
                Intent.ACTION_SCREEN_OFF -> dispatchDeferred(false)
                Intent.ACTION_AIRPLANE_MODE_CHANGED -> {
                    // The airplane mode broadcast carries the new mode in its "state" extra; a
                    // missing extra is read as off.
                    val enabled = intent.getBooleanExtra("state", false)
                    LocationStateManager.onAirplaneModeChanged(enabled)
                }
            }
        }
    }

    /**
     * Both delegate callbacks are empty, so the SDK's rationale request and grant result cause no
     * action in this class.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {}
    override fun locationPermissionGranted(isGranted: Boolean) {}

    companion object {
        /**
         * Request code that links startResolutionForResult in checkIfGPSIsEnabled to the branch in
         * onActivityResult.
         */
        const val REQUEST_CHECK_SETTINGS = 123
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Any result other than RESULT_OK, including the user cancelling the dialog, reports
            // location as not enabled.
            val isEnabled = resultCode == RESULT_OK
            currentGpsCompletion(isEnabled)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() { onSupportNavigateUp() }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created with the forced light mode.
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO
        )
        super.onCreate(savedInstanceState)
        observeDataManagerEvents()
        currentActivity = this
        initNavController()
        AppLifecycleManager.register(this)
        DataManager.init(this)
        SoftPOSHelper.loadConfig(this)
        SoftPOSHelper.provideAppInfo()
        SoftPOSHelper.registerLocationPermission(this, this)
        SoftPOSHelper.updateContext(this)
        Reporting.setup(true)
        Reporting.stateListener = this

        // Schedules only; the alert list is filled about 500 ms later.
        scheduleSettingsCheck()

        if(!DataManager.preAuthPending) {
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            registerReceiver(connectivityReceiver, filter)
        }

        // Monitoring and the orientation listener need a controller, so activities without a
        // recognised nav host skip both.
        navController?.let {
            AttestationStateManager.startMonitoring(this, it)
            addDestinationListener(it)
        }
    }

    private fun scheduleSettingsCheck() {
        scheduleDispatchTask(
            "SET_LIST_SETTINGS_TO_CHECK",
            delay = 500L
        ) {
            // When the helper says to skip, settingsChecks keeps its previous value.
            if (shouldSkipSettingsCheck(this)) return@scheduleDispatchTask

            val checks = CollectionUtils.listOf<SettingsAlert>(
                SettingsAlert.LocationAlert(this),
                SettingsAlert.DndAlert(this),
                SettingsAlert.BatteryAlert(this)
            )
            settingsChecks = checks
        }
    }

    override fun onDestroy() {
        // unregisterReceiver throws if the receiver was not registered. The catch lets
        // super.onDestroy always run; the lifecycle tracking is left first, whatever happens.
        AppLifecycleManager.unregister(this)
        try {
            unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
            Logger2.logWithExtra("Destroy activity failure: $e")
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when {
            event?.action == KeyEvent.ACTION_DOWN -> {
                when {
                    // Key events go to the default handling whenever the web view is visible or
                    // BrowserLauncher is busy; only with the view hidden and idle is BACK given to
                    // handleBack, and true marks it consumed.
                    !BrowserLauncher.isWebViewHidden() || BrowserLauncher.isBusy() -> super.onKeyDown(keyCode, event)
                    keyCode == KeyEvent.KEYCODE_BACK -> {
                        BrowserLauncher.handleBack(this)
                        true
                    }
                    else -> super.onKeyDown(keyCode, event)
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item shows the browser menu first, then the default handling still runs.
        BrowserLauncher.showMenu(this)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume without an interceptor, so the web view views are re-bound each
        // time.
        setupWebView()
    }

    override fun onSupportNavigateUp(): Boolean {
        return if (navigateUpBlocked) false else super.onSupportNavigateUp()
    }

    fun setupWebView(onInterceptRequest: ((request: WebResourceRequest?) -> Boolean)? = null) {
        try {
            // Nothing is bound while the web view is hidden.
            if (BrowserLauncher.isWebViewHidden()) return
            val fullScreenContainer = findViewById<ConstraintLayout>(R.id.webview_layout)
            val progressBar = findViewById<ProgressBar>(R.id.webview_progress)
            val webView = findViewById<WebView>(R.id.webview)


            // A missing view in the layout makes the !! throw; the catch logs it and resets
            // BrowserLauncher rather than crashing the activity.
            BrowserLauncher.setupWebView(
                this,
                fullScreenContainer!!,
                webView!!,
                progressBar!!,
                onInterceptRequest
            )

        } catch (e: Exception) {
            Logger2.log("ERROR WHILE SETUP WEB VIEW : $e")
            BrowserLauncher.reset()
        }
    }

    /**
     * Empty here; subclasses that finish payments override it.
     */
    open fun close(
        receipt: Receipt?,
        paymentFails: Boolean = false,
        parsedFailure: FailureParser.ParsedFailure? = null,
        soft: List<Pair<FailureParser.FailureHolder, String?>>? = null,
        spanWrapper: SpanWrapper? = null
    ) {}

    fun showLocationModal() {
        // Posted to the UI thread because callers may be on background threads; does nothing if
        // currentActivity is null.
        currentActivity?.runOnUiThread {
            ModalLocation.showDeny(this@CommonActivity)
        }
    }

    /**
     * Phones always give false; on tablets a display rotation of 90 or 270 degrees counts as
     * landscape, and 0, 180 or unknown values do not.
     */
    open fun isTabletLandscape(): Boolean {
        return when {
            !isTablet() -> false
            else -> {
                val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
                when (display.rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_180 -> false
                    Surface.ROTATION_90, Surface.ROTATION_270 -> true
                    else -> false
                }
            }
        }
    }

    fun openLocationPopup(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        currentActivity?.runOnUiThread {
            ModalLocation.showAsk(
                activity = this@CommonActivity,
                onApprove = { onSuccess() },
                onDeny = { onFailure(it) }
            )
        }
    }

    fun checkIfGPSIsEnabled(completion: (Boolean) -> Unit) {
        this.currentGpsCompletion = completion

        // Order matters: the flag short-cuts to true, then the local location state, and only
        // otherwise is the settings client asked.
        if (!FeatureFlags.gpsCheckEnabled) {
            completion(true)
            return
        }

        val locationState = LocationStateManager.isLocationEnabled()

        if (locationState) {
            completion(true)
            return
        }

        val builder = LocationSettingsRequest.Builder()
        // Request used only for the settings check: high accuracy, 10,000 ms interval, 100 m
        // minimum distance.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000 * 10).apply {
            setMinUpdateDistanceMeters(100F)
            setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            setWaitForAccurateLocation(true)
        }.build()

        builder.addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            completion(true)
        }

        // A resolvable failure opens the system dialog and the answer arrives later through
        // onActivityResult; if the dialog cannot be sent, or the failure is not resolvable,
        // completion gets false at once.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    exception.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                } catch (sendEx: IntentSender.SendIntentException) {
                    completion(false)
                }
            } else {
                completion(false)
            }
        }
    }

    override fun onStateChanged(newState: StateMachine.State) {
        // The stored callback only runs while the SDK is bound; if not bound it is kept for a
        // later state change.
        if (SoftPOSHelper.isBound())
            runOnUiThread {
                stateCallback?.let {
                    it(newState)
                    stateCallback = null
                }
            }

        // Runs on every state change, bound or not.
        AttestationStateManager.checkAttestationState()
    }

    fun setStateCompletion(completion: (StateMachine.State) -> Unit) {
        stateCallback = completion
    }

    fun addPendingCallback(id: String, action: () -> Unit) {
        pendingCallbacks[id] = action
    }

    fun removePendingCallback(id: String) {
        pendingCallbacks.remove(id)
    }

    open fun restartApplication() {
        val packageName: String = ""

        if (packageName.isNotEmpty()) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                startActivity(intent)
            }
        }

    }

    // Screen off starts deferring; the next screen on runs and clears the pending callbacks.
    private fun dispatchDeferred(screenOn: Boolean) {
        if (screenOn) {
            if (deferringCallbacks) {
                deferringCallbacks = false
                // Only runs if a screen-off came first; a screen-on without one leaves queued
                // callbacks waiting.
                pendingCallbacks.values.forEach { callback -> callback() }
                pendingCallbacks = mutableMapOf()
            }
        } else {
            deferringCallbacks = true
        }
    }

    open fun openNewActivity(activity: Class<out Activity>, onIntent:((intent: Intent) -> Intent)? = null) {
        Intent(this, activity).apply {
            // CLEAR_TASK with NEW_TASK makes the target the only activity in a fresh task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("EXIT", true)
        }.let {
            // When onIntent is given, its returned intent is started instead of the built one, so
            // it may add extras or replace it.
            onIntent?.let { i -> startActivity(i.invoke(it)) } ?: startActivity(it)
            finish()
            // No enter animation and a fade-out for the closing activity.
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    fun openSplashActivity() { openNewActivity(SplashActivity::class.java) }

    fun openMainOrDemoActivity(skipLoading: Boolean = true) {
        // The DND modal is shown only when the feature flag is on, permission is missing and
        // skipLoading is true; every path, approve or deny, ends in proceedToHome.
        if(FeatureFlags.dndCheck && !SoftPOSHelper.isDNDPermissionGranted() && skipLoading) {
            ModalDND.showAsk(activity = this@CommonActivity, onApprove = {
                SoftPOSHelper.toggleDNDPermission(true) {
                    proceedToHome(this)
                }
            }, onDeny = {
                SoftPOSHelper.toggleDNDPermission(false) { isSetupComplete ->
                    ModalDND.understandPending = !isSetupComplete
                    proceedToHome(this)
                }
            })
        } else {
            proceedToHome(this)
        }
    }

    // Demo mode opens the demo unless it was already visited and is no longer in progress.
    private fun proceedToHome(activity: CommonActivity) {
        val openDemo = if (CustomConfigManager.AppCustomizationBooleanConfig.DemoModeEnabled.isEnabled()) {
            // Example: demo mode enabled, visited true, in progress false gives false, so
            // MainActivity opens; a first visit (visited not true) opens DemoActivity.
            SharedPrefsManager.get(SharedPrefsManager.PrefsKey.DemoModeInProgress) == true ||
                SharedPrefsManager.get(SharedPrefsManager.PrefsKey.DemoModeAlreadyVisited) != true
        } else {
            false
        }
        activity.openNewActivity(if (openDemo) DemoActivity::class.java else MainActivity::class.java)
    }

    fun proceedLogout(trySave: Boolean, hard: Boolean? = null, onResult: ((Boolean) -> Unit)? = null) {
        // The result callback fires with true before LogoutActivity is started, not after logout
        // finishes.
        onResult?.let { it(true) }

        openNewActivity(LogoutActivity::class.java) { intent ->
            hard?.let {
                // "Hard" is only added when a value is given; "TrySave" is always set.
                intent.putExtra("Hard", it)
            }

            intent.putExtra("TrySave", trySave)

            return@openNewActivity intent
        } }

    /** Hides the system bars for a full-screen screen, and shows them again. */
    fun setFullScreen(fullScreen: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            if (fullScreen) hide(WindowInsetsCompat.Type.systemBars()) else show(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun isTablet(): Boolean  = resources.getBoolean(R.bool.isTablet)

    @SuppressLint("SourceLockedOrientationActivity")
    fun setOrientation(allowRotation: Boolean = true) {
        // Forced vertical rotation wins over everything. Example: tablet, allowRotation false,
        // rotation 90 gives sensor landscape, locking the current side; phones always get
        // portrait.
        requestedOrientation = if(FeatureFlags.FORCE_VERTICAL_ROTATION) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else {
            if (isTablet()) {
                if (allowRotation) {
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                } else {
                    if (isTabletLandscape()) {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    fun restartActivity() {
        // Restarts with the intent this activity was launched with, so its extras are kept.
        startActivity(intent)
        finish()
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    fun isBigHeight() = resources.getBoolean(R.bool.isBigHeight)

    fun promptReceiptSend(
        navController: NavController,
        scope: Master?,
        type: SendMethod,
        receipt: Receipt,
        openHistory: Boolean = false
    ) {
        // A non-null scope means the send screen opens as a detail fragment inside it instead of
        // via the nav controller.
        val callback = if (scope != null) PaymentReceiptSendFragment() else null

        if (type == SendMethod.PRINTER) {
            // Printing goes straight to the printer, with no navigation.
            PrinterHelpers.printReceipt(receipt, this)
        } else {
            NavigationHelper.directionsFor(receipt, type, true, openHistory).let { directions ->
                if (callback != null) {
                    // The fragment gets the same arguments the navigation directions would pass.
                    callback.arguments = directions.arguments
                    scope?.showDetail(callback)
                } else {
                    navController.navigate(directions)
                }
            }
        }
    }

    private fun observeDataManagerEvents() {
        // Only LogoutImmediately triggers a logout, with no save attempt and not hard.
        collectLatestLifecycleFlow(DataManager.logoutFlow) { event ->
            if (event == DataManager.LogoutEvent.LogoutImmediately) {
                logout(false, false)
            }
        }
    }

    /**
     * Open so subclasses can change what an immediate logout does.
     */
    open fun logout(trySave: Boolean, hard: Boolean) { proceedLogout(trySave, hard) }

    fun showPendingSettingsAlerts() {
        if (!AppLifecycleManager.isInBackground() && FeatureFlags.settingsAlertsEnabled) {
            // Shows at most one modal: the first alert still unresolved after runCheck stops the
            // loop; its dismissal marks it handled and calls this method again for the next.
            settingsChecks
                .filterNot { it.isResolved() || it.isDismissed() }
                .forEach { alert ->
                    alert.runCheck()

                    if (!alert.isResolved()) {
                        showAlertSettingsUpdate(alert)
                        // Returns from the whole method, not just the lambda, so later alerts wait
                        // for this one's dismissal.
                        return
                    }
                }
        }
    }

    private fun showAlertSettingsUpdate(alert: SettingsAlert) {
        ModalSettings.show(
            activity = this@CommonActivity,
            setting = alert,
            onDismiss = {
                alert.setHandled(true)
                showPendingSettingsAlerts()
            }
        )
    }

    private fun initNavController() {

        navController = when (currentActivity) {
            is DemoActivity -> findNavController(R.id.demo_navHost)
            is AzureActivity -> findNavController(R.id.azure_navHost)
            is SplashActivity -> findNavController(R.id.splash_navHost)
            is MainActivity -> findNavController(R.id.main_navHost)
            is POSActivity -> findNavController(R.id.pos_navHost)
            else -> null
        }
    }

    private fun findNavController(id: Int): NavController? = try {
            // Tries the controller of the fragment in that container first, then a view lookup;
            // any exception from either gives null.
            supportFragmentManager.findFragmentById(id)?.findNavControllerSafe()
                ?: Navigation.findNavController(this@CommonActivity, id)
        } catch (e: Exception) {
            null
        }

    @SuppressLint("RestrictedApi")
    fun addDestinationListener(navController: NavController) {
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(this, controller, destination, arguments)
        }
    }

    private fun onDestinationChanged(activity: CommonActivity,
                                     controller: NavController,
                                     destination: NavDestination,
                                     arguments: Bundle?
    ) {

        // Takes the part after the first slash, lowercased, e.g. "app:id/paymentCardFragment"
        // becomes "paymentcardfragment".
        val sensor = destination.displayName.split("/")[1].lowercase()
        // These refer to the fragments' companion objects; declaringClass of each companion class
        // is the fragment class itself.
        val paymentScreens = mutableListOf<Any>(
            PaymentCardFragment,
            SelectSchemeFragment,
            PaymentReceiptFragment,
            ReceiptHistoryFragment
        )

        // Rotation is only enabled when no pre-auth, pending sync or test mode is active and the
        // destination is not one of the four payment screens.
        val enableSensor = if (!DataManager.preAuthPending &&
                !DataManager.pendingSync &&
                !DataManager.testMode) {
            val isJustLandingPayment = paymentScreens
                .map { it::class.java.declaringClass.simpleName.lowercase() }
                .contains(sensor)
            !isJustLandingPayment
        } else {
            false
        }

        activity.resetNavigationState()
        // False locks a tablet to its current orientation, true lets the sensor rotate it.
        activity.setOrientation(enableSensor)
    }
}
