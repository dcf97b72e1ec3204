/*
 * Lets the user key in a payment amount and hands it on to the next payment step in MainActivity.
 * It works with either one typed amount or, in cart mode, a list of added amounts whose sum is
 * charged. Keypad callbacks update singleAmount or amounts and then call updateChargeButton, which
 * sets the button from the amount state, DataManager's sync state and the paused flag. charge runs
 * location, GPS, token, session and optional debit/credit checks before completeCharge stores the
 * total in DataManager.tipAmount. An idle timer, polled every 2 seconds, shows a transparent
 * full-window overlay after 30 seconds without activity; any recorded activity hides it.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentAmountBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AttestationStateManager
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.modal.ModalDND
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.modal.ModalSelectDebitCredit
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AmountAdapter
import ui.FeatureFlags
import ui.LocationStateManager
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.SwipeToDeleteCallback

class AmountFragment :
    Fragment(R.layout.fragment_amount),
    KeypadAndInput.AmountListener,
    MenuProvider {

    companion object {
        /**
         * Idle time before the overlay appears, converted to milliseconds in scheduleTimeoutCheck.
         */
        private const val TIMEOUT_SECONDS = 30

        @JvmStatic
        fun newInstance() = AmountFragment()
    }

    private val viewBinding by viewBinding(FragmentAmountBinding::bind)

    /**
     * Cart entries; in cart mode their sum is what gets charged, and each change is followed by
     * notifyDataSetChanged so the list matches.
     */
    private var amounts: MutableList<Double> = ArrayList()
    private var adapter: AmountAdapter? = null
    private var amountCartMode = FeatureFlags.AMOUNT_CART_MODE_ENABLED
    /**
     * Amount currently on the keypad; null when the keypad reads zero, which keeps the charge
     * button disabled.
     */
    private var singleAmount: Double? = null

    private var deleteMenuItem: MenuItem? = null
    private var commentMenuItem: MenuItem? = null

    /**
     * Guards the polling loop: while false, a pending check returns without rescheduling, so
     * stopTimer ends the loop at its next tick.
     */
    private var timerStarted = false
    private var paused = true
    /**
     * Null until the first recorded activity; a null value makes the idle comparison false, so the
     * overlay cannot appear before then.
     */
    private var lastActivityTime: Long? = null
    private var overlayView: View? = null

    private var attestationCallback: (() -> Unit)? = null

    /**
     * Run when the overlay is tapped: recording activity hides the overlay and resets the idle
     * clock, and the timer restarts before the SoftPOS helper is bound if needed.
     */
    private fun initSdk() {
        onUserActivity()
        startTimer()
        findCommonActivity()?.let { activity ->
            SoftPOSHelper.bindIfNeeded(
                activity = activity,
                callback = object : ResultCallback {
                    override fun success(info: Any?) {
                    }

                    override fun failure(failure: Failure) {
                    }
                },
                eventLabel = null
            )
        }
    }

    private fun setupAmountList() {
        // The keypad's add button is enabled only in cart mode; without cart mode the list stays
        // hidden and no adapter or swipe handling is set up.
        viewBinding.amountKeypad.setAddEnabled(amountCartMode)
        if (!amountCartMode) {
            viewBinding.amountList.isVisible = false
            return
        }

        val data = amounts
        val adapter = AmountAdapter(data)
        viewBinding.amountList.layoutManager = LinearLayoutManager(context)
        viewBinding.amountList.adapter = adapter
        viewBinding.amountList.isVisible = true
        adapter.notifyDataSetChanged()
        this.adapter = adapter
        enableSwipeToDelete()
    }

    private fun setupReference() {
        if (!isFragmentUsable()) return
        // With no user config the keypad reference field is left as is; otherwise every reference
        // typed is kept in DataManager.pendingTransactionRef for the transaction.
        DataManager.currentUser?.userConfig?.let { config ->
            viewBinding.amountKeypad.setReference(config.transactionConfig().referenceEnabled) { reference ->
                DataManager.pendingTransactionRef = reference
            }
        }
    }

    /**
     * stopTimer runs first so the polling loop stops while the overlay is showing; initSdk or
     * onResume starts it again.
     */
    private fun showOverlay() {
        stopTimer()
        activity?.runOnUiThread {
            fadeInOverlay()
        }
    }

    private fun fadeInOverlay() {
        overlayView?.isVisible = true
        overlayView?.alpha = 0f
        overlayView?.animate()?.alpha(1f)?.setDuration(1000L)?.setListener(null)
    }

    private fun startTimer() {
        if (!timerStarted) {
            timerStarted = true
            scheduleTimeoutCheck()
        }
    }

    private fun stopTimer() {
        timerStarted = false
    }

    private fun scheduleTimeoutCheck() {
        if (!timerStarted) return
        val currentTime = System.currentTimeMillis()
        // Example: last activity at 0 ms, check at 31,000 ms: 31,000 > 0 + 30,000, so the overlay
        // shows. Otherwise another check is queued 2,000 ms later.
        if (currentTime > (lastActivityTime ?: currentTime) + TIMEOUT_SECONDS * 1000 && isFragmentUsable()) {
            showOverlay()
        } else {
            scheduleDispatchTask("AmountOverlayTimer", 2000) {
                scheduleTimeoutCheck()
            }
        }
    }

    /**
     * Example in cart mode with amounts [5.0, 2.5] and an empty keypad: the button is enabled and
     * shows formatMinorAmount(7.5). If 3.0 is typed, the button is disabled. While sync is
     * inactive the button is disabled and shows the please-wait text with no amount.
     */
    private fun updateChargeButton() {
        val totalAmount: Double?
        val amountChargeVisible: Boolean
        deleteMenuItem?.isVisible = false

        if (amountCartMode) {
            if (amounts.isNotEmpty()) {
                deleteMenuItem?.isVisible = true
                // in cart mode a typed amount must be added to the list before charging
                amountChargeVisible = singleAmount == null
                totalAmount = amounts.sum()
            } else {
                totalAmount = singleAmount
                amountChargeVisible = totalAmount != null
            }
        } else {
            totalAmount = singleAmount
            amountChargeVisible = totalAmount != null
        }

        val syncActive = DataManager.isSyncActive
        // All three conditions are needed: an amount to charge, active sync and the paused flag.
        viewBinding.amountChargeButton.buttonEnabled = amountChargeVisible && syncActive && paused

        viewBinding.amountChargeButton.leftText =
            if (syncActive) runCatching { findCommonActivity()?.getText(R.string.global_chargeButton) }.getOrNull() as? String else runCatching { findCommonActivity()?.getText(R.string.sdk_init_please_wait) }.getOrNull() as? String
        viewBinding.amountChargeButton.rightText =
            if (syncActive) totalAmount?.let {
                DataManager.formatMinorAmount(it)
            } else null
    }

    private fun charge() {
        onUserActivity()
        // A non-empty cart takes precedence over the keypad amount; with neither, nothing happens.
        val amount = if (amountCartMode && amounts.isNotEmpty()) {
            amounts.sum()
        } else {
            singleAmount
        } ?: return

        // Location is checked twice: once through LocationStateManager here, and again through
        // MainActivity's GPS check below.
        val isGps = LocationStateManager.isLocationEnabled()
        if (!isGps) {
            val msg = runCatching {
                findCommonActivity()?.getText(R.string.dialog_location_necessary)
            }.getOrNull() as? String
            ModalRequestError.show(activity, msg, showExplain = false)
            return
        }

        val mainActivity = runCatching { (activity as MainActivity).takeIf { !isActivityDead(it) } }.getOrNull()
        mainActivity?.checkIfGPSIsEnabled { enabled ->
            if (enabled) {
                val remaining = mainActivity.renewTokenRemainingMillis
                // With less than 60,000 ms left on the token, the user is sent to log in and
                // charge is passed as the continuation, which re-runs every check from the start.
                if (remaining != null && remaining < 60_000) {
                    mainActivity.startAzureLogin {
                        charge()
                    }
                    return@checkIfGPSIsEnabled
                }

                val commonActivity = runCatching { (activity as CommonActivity).takeIf { !isActivityDead(it) } }.getOrNull()
                // A session failure ends the charge with no further action here.
                DataManager.validateSession(commonActivity) { sessionFailure ->
                    if (sessionFailure != null) return@validateSession
                    if (FeatureFlags.CREDIT_DEBIT_SUPPORTED) {
                        // When debit/credit is supported, the chosen card type is saved in
                        // DataManager before the charge continues.
                        ModalSelectDebitCredit.show(activity) { creditType ->
                            DataManager.cardType = creditType
                            completeCharge(amount, mainActivity)
                        }
                    } else {
                        completeCharge(amount, mainActivity)
                    }
                }
            } else {
                val gpsMessage = runCatching {
                    findCommonActivity()?.getText(R.string.dialog_location_necessary)
                }.getOrNull() as? String
                ModalRequestError.show(activity, gpsMessage, showExplain = false)
            }
        }
    }

    private fun completeCharge(amount: Double, mainActivity: MainActivity) {
        // The total travels to the next step through DataManager.tipAmount; onViewCreated reads it
        // back if this screen is recreated while MainActivity is busy.
        DataManager.tipAmount = amount
        amounts.clear()
        adapter?.notifyDataSetChanged()
        mainActivity.showTipsOrContinue()
    }

    private fun enableSwipeToDelete() {
        val activity = findCommonActivity() ?: return
        val swipeToDeleteCallback = SwipeToDeleteCallback(activity, R.color.red, R.drawable.ic_trash, true) { viewHolder: RecyclerView.ViewHolder ->
            if (adapter != null) {
                // The swiped row's adapter position is used as the index into amounts, and the
                // button is refreshed because the total has changed.
                val position = viewHolder.adapterPosition
                amounts.removeAt(position)
                adapter?.notifyDataSetChanged()
                updateChargeButton()
            }
        }
        ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(viewBinding.amountList)
    }

    /**
     * Every user action goes through here: it hides the overlay and resets the idle clock that
     * scheduleTimeoutCheck compares against.
     */
    private fun onUserActivity() {
        activity?.runOnUiThread {
            hideOverlay()
        }
        lastActivityTime = System.currentTimeMillis()
    }

    private fun hideOverlay() {
        overlayView?.isVisible = false
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        // Menu items are found only after the menu is created, so updateChargeButton's null-safe
        // calls do nothing before that.
        deleteMenuItem = menu.findItem(R.id.mainMenuDelete)
        commentMenuItem = menu.findItem(R.id.mainMenuComment)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        var handled = false
        onUserActivity()
        if (item.itemId == R.id.mainMenuDelete) {
            // Clears the whole cart; the total and the delete item's visibility are then
            // recomputed.
            amounts.removeAll(amounts)
            adapter?.notifyDataSetChanged()
            updateChargeButton()
            handled = true
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        // Recording activity hides the overlay, and stopping the timer keeps it from showing while
        // the screen is in the background; onResume restarts both.
        onUserActivity()
        stopTimer()
        paused = true
    }

    override fun onDestroyView() {
        // Removal depends on the same lambda instance that was added in onViewCreated, which is
        // why it is kept in a field.
        attestationCallback?.let { AttestationStateManager.callbacks.remove(it) }
        attestationCallback = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The overlay is attached to the activity's root view, not to this fragment's view, so it
        // is detached only when the fragment itself is destroyed and is reused across view
        // recreations.
        overlayView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayView = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Because onViewCreated runs before this, a restored singleAmount is already in place when
        // the busy check below runs.
        DataManager.pendingSync = false
        val mainActivity = runCatching { (activity as MainActivity).takeIf { !isActivityDead(it) } }.getOrNull()
        mainActivity?.let {
            it.navigateUpBlocked = true
            it.supportActionBar?.show()
            it.updateNavigation(backEnabled = true)

            // If MainActivity is still busy with a restored amount, it is put back on the keypad
            // and charged again. isBusy is then cleared so later resumes do not repeat the charge.
            if (singleAmount != null && it.isBusy) {
                viewBinding.amountKeypad.setAmount(singleAmount!!)
                charge()
            }

            it.isBusy = false

            // The modals are delayed by 250 ms and skipped if the fragment is no longer usable by
            // then.
            scheduleDispatchTask("UPDATE_UI", 250) {
                if (isFragmentUsable()) {
                    it.runOnUiThread {
                        ModalDND.showUnderstand(it)
                        it.showPendingSettingsAlerts()
                    }
                }
            }
        }
        onUserActivity()
        startTimer()
        setupReference()
        updateChargeButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adding the provider with the view lifecycle and the RESUMED state means the menu
        // callbacks are active only while this view is resumed.
        runCatching { (activity as CommonActivity).takeIf { !isActivityDead(it) } }.getOrNull()?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        DataManager.tipsConfig = null
        DataManager.cardType = null

        singleAmount = null
        // A handed-over amount is restored only while MainActivity is busy; it is cleared from
        // DataManager either way, so it is used at most once.
        DataManager.tipAmount?.let {
            if (
                runCatching { (activity as MainActivity).takeIf { !isActivityDead(it) } }.getOrNull()?.isBusy == true
            ) {
                singleAmount = it
            }
            DataManager.tipAmount = null
        }
        // The pending reference is kept only when an amount is being resumed, so a fresh entry
        // starts without an old reference.
        if (singleAmount == null) {
            DataManager.pendingTransactionRef = null
        }

        // The callback is removed with the view, and it updates the button only while attached.
        val callback: () -> Unit = {
            if (isFragmentUsable()) {
                updateChargeButton()
            }
        }
        AttestationStateManager.callbacks.add(callback)
        attestationCallback = callback

        DataManager.retryToFetchConfig()
        if (!DataManager.isSyncActive) {
            viewBinding.amountChargeButton.leftText =
                runCatching { findCommonActivity()?.getText(R.string.sdk_init_please_wait) }.getOrNull() as? String
        }
        // The button starts disabled until updateChargeButton runs in onResume.
        viewBinding.amountChargeButton.buttonEnabled = false
        viewBinding.amountChargeButton.setSafeOnClickListener { charge() }
        viewBinding.amountKeypad.setHandler(this)
        setupAmountList()

        // The overlay is transparent and fills the window, so while visible it takes all touches;
        // it is created once per fragment instance.
        if (overlayView == null) {
            val v = View(findCommonActivity())
            val lp =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            runCatching { findCommonActivity()?.let { ContextCompat.getColor(it, R.color.transparent) } }.getOrNull()?.let { v.setBackgroundColor(it) }
            (runCatching { (activity as MainActivity).takeIf { !isActivityDead(it) } }.getOrNull()?.window?.decorView?.rootView as ViewGroup).addView(v, lp)
            v.isVisible = false
            overlayView = v
        }
        overlayView?.setSafeOnClickListener {
            scheduleDispatchTask("OverlayAction", 10) {
                initSdk()
            }
        }

        onUserActivity()
    }

    override fun onAmountChanged(amount: Double) {
        onUserActivity()
        // Zero is mapped to null so an empty keypad counts as no amount.
        singleAmount = if (amount == 0.0) null else amount
        updateChargeButton()
    }

    override fun onAddAmount(amount: Double) {
        onUserActivity()
        // Only positive amounts in cart mode are added to the list.
        if (amountCartMode && amount > 0.0) {
            amounts.add(amount)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Both keypad events only count as user activity for the idle timer.
     */
    override fun onValidate(amount: Double) {
        onUserActivity()
    }

    override fun onCancel() {
        onUserActivity()
    }
}
