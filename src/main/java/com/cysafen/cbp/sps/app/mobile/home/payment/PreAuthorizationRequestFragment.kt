/*
 * Lets the user key in an amount and either starts a new pre-authorization or completes one. It
 * starts one when no receipt arrives in the navigation arguments, and completes (collects) the
 * receipt's pre-authorization when one does. onViewCreated clears shared payment state in
 * DataManager, sets up the charge button and keypad, and registers an attestation callback that
 * onDestroyView removes. Keypad changes reach `amount` through onAmountChanged and refresh the
 * button through updateButtons. A tap runs charge, which checks location, GPS and the session
 * before branching to the create flow (navigate to charging) or the collect flow (modal plus SDK
 * completion, then the result screen).
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPreAuthorizationRequestBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AttestationStateManager
import com.cysafen.cbp.sps.app.mobile.numberPad.Keypad
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadInput
import com.cysafen.cbp.sps.app.modal.ModalPreAuth
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import ui.LocationStateManager
import ui.PaymentDirections
import ui.PreAuthorizationRequestFragmentArgs
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.TransactionNavigation

/**
 * Fragment used to create or complete Pre-Authorization transactions.
 */
class PreAuthorizationRequestFragment : Fragment(R.layout.fragment_pre_authorization_request),
    KeypadAndInput.AmountListener {

    companion object {
        /**
         * Creates a new Pre-Authorization fragment instance.
         */
        @JvmStatic
        fun newInstance() = PreAuthorizationRequestFragment().apply {}
    }

    /**
     * Null means the create flow and non-null means the collect flow; it comes from the navigation
     * arguments and is replaced by the receipt returned after a successful collect.
     */
    private var receipt: Receipt? = null
    /**
     * Amount as reported by the keypad, formatted with formatMinorAmount and sent as a Long to the
     * SDK, so it is held in minor units; it stays null while the keypad shows zero, and charge
     * does nothing then.
     */
    private var amount: Double? = null

    /**
     * Read once when the fragment is constructed, whereas setupReference reads
     * DataManager.currentUser again on each resume.
     */
    private var userConfig: UserConfig? = DataManager.currentUser?.userConfig
    private val viewBinding: FragmentPreAuthorizationRequestBinding by viewBinding(FragmentPreAuthorizationRequestBinding::bind)

    private val navArgs: PreAuthorizationRequestFragmentArgs by navArgs()

    /**
     * Holds the exact lambda instance so onDestroyView can remove it from the shared callbacks
     * list; otherwise the list would keep calling into this fragment after its view is gone.
     */
    private var attestationCallback: (() -> Unit)? = null

    /*
     * LIFECYCLE
     */

    override fun onResume() {
        super.onResume()

        // The cast yields null for any other activity type, and checkNotNull then throws; the
        // catch turns that into null, so the bar setup is skipped instead of crashing.
        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        mainActivity?.let {
            it.supportActionBar?.show()
            it.setBarsVisible(true, showBottomBar = true)
        }

        // Both run on every resume, so the reference field and the button reflect the current
        // DataManager state, including sync status, when the user returns here.
        setupReference()
        updateButtons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        mainActivity?.navigateUpBlocked = false

        // Shared payment fields are cleared before a new flow begins, so the charging screen never
        // inherits a tip, card type or reference left over from a previous payment.
        DataManager.tipsConfig = null
        DataManager.cardType = null
        DataManager.pendingTransactionRef = null
        DataManager.tipAmount = null
        amount = null
        receipt = navArgs.receipt

        // Attestation can report after the view is destroyed, so the refresh is guarded by
        // isFragmentUsable.
        val callback: () -> Unit = {
            if (isFragmentUsable()) updateButtons()
        }
        AttestationStateManager.callbacks.add(callback)
        attestationCallback = callback

        viewBinding.run {
            // Keep button in sync with current state (charge flow or collect flow)
            preAuthorizationChargeButton.also { chargeButton ->
                val hasReceipt = receipt != null
                chargeButton.leftText = try {
                        findCommonActivity()?.let {
                            it.resources.getText(
                                if (hasReceipt) R.string.collectPreAuthorization else R.string.togglePreAuthorization
                            ) as String
                        }
                    } catch (e: Throwable) {
                        null
                    }
                // Starts disabled; only updateButtons enables it, once there is a non-zero amount
                // and sync is active.
                chargeButton.buttonEnabled = false
                chargeButton.setSafeOnClickListener {
                    charge()
                }
            }

            keypadAndInput.also { keypadAndInputView ->
                keypadAndInputView.setHandler(this@PreAuthorizationRequestFragment)
                keypadAndInputView.setAddEnabled(false)
                // The ceiling is the pre-authorised total in minor units (the keypad works in minor
                // units), never above the SDK's authorised maximum; toLong() drops any fraction.
                receipt?.let { keypadAndInputView.maxValue = minOf((it.amount * SoftPOSHelper.getMinorUnitFactor()).toLong(), SoftPOSHelper.maxAuthorizedAmount()) }
                val preAutoText = keypadAndInputView.findViewById<TextView>(R.id.keypad_pre_auto_text)
                val preAutoMaxText = keypadAndInputView.findViewById<TextView>(R.id.keypad_pre_auto_max_text)
                val buttons = keypadAndInputView.findViewById<LinearLayout>(R.id.list_button_amount)
                val input = keypadAndInputView.findViewById<KeypadInput>(R.id.keypad_and_input_input)
                val keypad = keypadAndInputView.findViewById<Keypad>(R.id.keypad_and_input_keypad)
                val background = keypadAndInputView.findViewById<ConstraintLayout>(R.id.background_keypad_and_input_input)
                preAutoText?.visibility = View.VISIBLE
                background?.visibility = View.VISIBLE
                receipt?.let { receipt ->
                    val maxAmountDisplay = DataManager.formatMinorAmount(receipt.amount * SoftPOSHelper.getMinorUnitFactor())
                    preAutoText.text = findCommonActivity()?.getText(R.string.preAuthorization_complete_amountToWithraw)
                    preAutoMaxText.text = buildString {
                        append(findCommonActivity()?.getText(R.string.preAuthorization_complete_maxAmount))
                        append(" : ")
                        append(maxAmountDisplay)
                    }
                    preAutoMaxText.visibility = View.VISIBLE
                } ?: run {
                    preAutoText.text = findCommonActivity()?.getText(R.string.preAuthorization_create_text)
                    // An empty preset list hides the row; with no userConfig the comparison is
                    // false, so the row stays visible but every slot below becomes an invisible
                    // placeholder.
                    buttons.visibility = if (userConfig?.topPreAutoAmounts()?.isEmpty() == true) View.GONE else View.VISIBLE
                    // Slot i shows the i-th stored preset; slots without a preset keep their space
                    // but are invisible.
                    for (i in 0 until buttons.childCount) {
                        val child = buttons.getChildAt(i) as TextView
                        val amount = userConfig?.topPreAutoAmounts()?.getOrNull(i)
                        if (amount == null) {
                            child.visibility = View.INVISIBLE
                            child.text = DataManager.formatAmountPlain(0.0)
                        } else {
                            child.visibility = View.VISIBLE
                            child.text = DataManager.formatAmountPlain(amount / 100)
                            child.setSafeOnClickListener {
                                // The keypad is reset and the preset's digits are typed one by
                                // one, so onAmountChanged fires exactly as for manual entry. For
                                // example, a preset of 2500 types "2","5","0","0" while the label
                                // shows 2500 / 100 = 25.
                                input.reset()
                                amount.toLong().toString().forEach { char ->
                                    viewBinding.keypadAndInput.onDigit(char.toString())
                                }
                            }
                        }
                    }
                }
                // The same colour is applied to keypad and input.
                val color = ContextCompat.getColor(viewBinding.keypadAndInput.context, R.color.pre_authorization_text_color)
                keypad.setGlobalColor(color)
                input.setGlobalColor(color)
            }
        }
    }

    override fun onDestroyView() {
        // The lambda is removed before super.onDestroyView; the field is cleared so a repeated
        // call removes nothing twice.
        attestationCallback?.let { AttestationStateManager.callbacks.remove(it) }
        attestationCallback = null
        super.onDestroyView()
    }

    /*
     * KeypadAndInput.AmountListener Impl
     */

    override fun onAmountChanged(newAmount: Double) {
        // Zero maps to null, which disables the button and stops charge from proceeding.
        amount = if (newAmount != 0.0) newAmount else null
        updateButtons()
    }

    /**
     * Adding and validating are not used on this screen; setAddEnabled(false) is set in
     * onViewCreated.
     */
    override fun onAddAmount(amount: Double) {}

    override fun onValidate(amount: Double) {}

    override fun onCancel() {}

    /*
     * Operations
     */

    private fun updateButtons() {
        val amount = amount
        val button = viewBinding.preAuthorizationChargeButton
        // Both a non-zero amount and an active sync are required; either missing keeps the button
        // disabled.
        button.buttonEnabled = amount != null && DataManager.isSyncActive
        var rightText: String? = null
        // While sync is inactive the left text shows the wait message and the right text is
        // cleared, even if an amount was entered.
        if (DataManager.isSyncActive) {
            val hasReceipt = receipt != null
            button.leftText = try {
                    findCommonActivity()?.let {
                        it.resources.getText(
                            if (hasReceipt) R.string.collectPreAuthorization else R.string.togglePreAuthorization
                        ) as String
                    }
                } catch (e: Throwable) {
                    null
                }
            rightText = amount?.let { DataManager.formatMinorAmount(it) }
        } else {
            button.leftText = try {
                    findCommonActivity()?.let { it.resources.getText(R.string.sdk_init_please_wait) as String }
                } catch (e: Throwable) {
                    null
                }
        }
        button.rightText = rightText
    }

    private fun charge() {
        val amount = amount ?: return
        // Captured at tap time so the asynchronous branch below uses the flow that was active when
        // the user tapped.
        val receipt = receipt
        // The app-level location state is checked first; only if it passes does the activity's GPS
        // check run, and both failures show the same dialog.
        if (!LocationStateManager.isLocationEnabled()) {
            ModalRequestError.show(
                activity,
                try {
                    findCommonActivity()?.let { it.resources.getText(R.string.dialog_location_necessary) as String }
                } catch (e: Throwable) {
                    null
                },
                showExplain = false
            )
            return
        }
        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // If the host is not a live MainActivity nothing happens at all, not even an error dialog.
        mainActivity?.checkIfGPSIsEnabled(completion = { enabled ->
            if (enabled) {
                val commonActivity = try {
                    checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
                } catch (e: Throwable) {
                    null
                }
                // A non-null failure from session validation ends the flow here without further
                // action in this fragment.
                DataManager.validateSession(commonActivity) { failure ->
                    failure ?: run {
                        if (receipt != null) {
                            collectPreAuth(amount)
                        } else {
                            startPreAuth(amount)
                        }
                    }
                }
            } else {
                ModalRequestError.show(
                    activity,
                    try {
                        findCommonActivity()?.let { it.resources.getText(R.string.dialog_location_necessary) as String }
                    } catch (e: Throwable) {
                        null
                    },
                    showExplain = false
                )
            }
        })
    }

    private fun startPreAuth(amount: Double) {
        // The amount reaches the charging screen through DataManager.tipAmount, not through the
        // navigation arguments.
        DataManager.tipAmount = amount
        // The amount is recorded in the preset history and persisted; the save completion is
        // ignored, so navigation does not wait for it.
        userConfig?.recordPreAutoAmount(amount)
        DataManager.saveUserConfig {}
        navigateSafely(PaymentDirections.actionToCharge(isPreAuth = true))
    }

    private fun collectPreAuth(amount: Double) {
        val receipt = receipt ?: return
        // The modal supplies a callback; the SDK result is forwarded to it so the modal can show
        // success or failure.
        ModalPreAuth.showCollect(activity) { callback ->
            SoftPOSHelper.completePreAuth(receipt, amount.toLong(), DataManager.currentUser, object : ResultCallback {
                override fun success(info: Any?) {
                    // The success payload is cast to TransactionOutcome, which throws if the SDK
                    // delivers another type.
                    val response = info as TransactionOutcome
                    val commonActivity = try {
                        checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
                    } catch (e: Throwable) {
                        null
                    }
                    commonActivity?.let { activity ->
                        DataManager.terminatePreAuthComplete(response, activity) { receipt ->
                            callback.success(response)
                            // Keeping the returned receipt means the fragment now reflects the
                            // completed pre-authorization.
                            this@PreAuthorizationRequestFragment.receipt = receipt

                            val transactionInfo = DataManager.createTransactionInfo(activity, response)
                            // Navigation to the result screen is posted to the UI thread.
                            activity.runOnUiThread {
                                navigateSafely(TransactionNavigation.navigateTo(transactionInfo, isPreAuth = true))
                            }
                        }
                    }
                }

                // SDK failures go straight to the modal and nothing here changes.
                override fun failure(failure: Failure) {
                    callback.failure(failure)
                }
            })
        }
    }

    private fun setupReference() {
        // With no user config no reference field is configured; any reference entered is stored in
        // DataManager.pendingTransactionRef, which onViewCreated clears when the screen is set up
        // again.
        DataManager.currentUser?.userConfig?.let { config ->
            viewBinding.keypadAndInput.setReference(config.transactionConfig().referenceEnabled, R.color.white) { reference ->
                DataManager.pendingTransactionRef = reference
            }
        }
    }

}
