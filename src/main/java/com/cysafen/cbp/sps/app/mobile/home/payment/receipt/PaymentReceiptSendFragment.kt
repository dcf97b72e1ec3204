/*
 * Shows a form that sends a payment receipt by e-mail or SMS, then switches to a confirmation
 * panel with follow-up actions. onViewCreated reads the send method, receipt and button option
 * from the navigation arguments and builds either the form or the confirmation. Input listeners
 * enable the send button while the typed value is valid. validateAndSend checks the field again
 * and passes the address or the full international number to sendReceipt, whose DataManager
 * callback leads to showReceiptSent or handleSendFailure. The shared flags receiptSent, master and
 * DataManager.pendingSync decide which panels, texts, widths and back behaviour are shown.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import ui.Logger2
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.isValidPhoneNumber
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.helpers.validEmail
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.PhoneCode
import androidx.core.widget.doAfterTextChanged
import com.cysafen.cbp.sps.app.helpers.hideKeyboardIfVisible
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.DataManager
import java.util.Locale
import ui.BrowserLauncher
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentReceiptSendBinding
import ui.LegalsNavigator
import ui.Master
import ui.MasterAware
import ui.PaymentReceiptSendFragmentArgs
import ui.PhoneCodeProvider
import ui.ReceiptNavDirections
import ui.ResultCallback3

class PaymentReceiptSendFragment : Fragment(R.layout.fragment_payment_receipt_send), MasterAware {

    companion object {
        @JvmStatic
        fun newInstance(): PaymentReceiptSendFragment {
            return PaymentReceiptSendFragment()
        }
    }

    /**
     * Bound to the fragment's view, so it is only usable between view creation and destruction;
     * the callbacks check isFragmentUsable before touching it.
     */
    private val viewBinding: FragmentPaymentReceiptSendBinding by viewBinding(FragmentPaymentReceiptSendBinding::bind)

    private val navArgs: PaymentReceiptSendFragmentArgs by navArgs()

    /**
     * Kept on the fragment instance rather than the view, so a recreated view goes straight to the
     * confirmation panel instead of the form.
     */
    private var receiptSent: Boolean = false

    /**
     * Whichever view opens the legal policy and is shown when FeatureFlags.RECEIPT_SHOW_RGPD is
     * set: linkText by default, replaced by rgpdText when the call-to-action string is not empty.
     */
    private var linkView: TextView? = null

    /**
     * Set through setMaster; when present, legal pages open in its detail pane, the content uses
     * the tablet width and the back button can be shown.
     */
    private var master: Master? = null

    /**
     * Assigned from the navigation arguments at the start of onViewCreated; isPreAuthorization and
     * the send logic read them afterwards.
     */
    lateinit var mode: SendMethod
    lateinit var receipt: Receipt

    /**
     * Selected country calling code; its code is used to validate the number and its indicator is
     * prefixed to the number that is sent.
     */
    private var phoneCode: PhoneCode? = null

    private var hideNewButton: Boolean = false

    private fun openLegalPolicy() {
        // Checks run in order: the external legal navigator, then a non-blank legals_url string
        // opened in a browser, then the master's detail pane, and finally in-app navigation. The
        // page type is LEGALS when FeatureFlags.ALWAYS_USE_POLICY is set, otherwise
        // CUSTOMER_POLICY.
        val type = if (FeatureFlags.ALWAYS_USE_POLICY) LegalFragmentType.LEGALS else LegalFragmentType.CUSTOMER_POLICY
        val legalsUrl = runCatching { findCommonActivity()?.resources?.getText(R.string.legals_url) as String? }.getOrNull()
        when {
            LegalsNavigator.isEnabled -> {
                activity?.let { LegalsNavigator.open(it, type) }
            }
            !legalsUrl.isNullOrBlank() -> {
                // Hosting activity, or null when it is missing or no longer usable
                val commonActivity = runCatching {
                    checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
                }.getOrNull()
                BrowserLauncher.open(commonActivity, legalsUrl)
            }
            master != null -> {
                val fragment = LegalFragment().apply {
                    arguments = ReceiptNavDirections.toLegal(type).arguments
                }
                master?.showDetail(fragment)
            }
            else -> navigateSafely(ReceiptNavDirections.toLegal(type))
        }
    }

    private val isPreAuthorization: Boolean
        get() = receipt.isPreAuthorization()

    private fun sendReceipt(email: String?, phone: String?) {
        // Swaps the send button for the loading image before the request; showSendError swaps them
        // back on failure.
        viewBinding.sendButton.visibility = View.GONE
        viewBinding.loadingImage.visibility = View.VISIBLE

        // The request is made only when the host is a CommonActivity that isatActivityDead does
        // not reject; otherwise no request is made.
        runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()?.let { activity ->
            DataManager.sendReceipt(activity, receipt, email.orEmpty(), phone.orEmpty(), object : ResultCallback3<Any> {

                override fun success(info: Any?) {
                    showReceiptSent()
                }

                override fun onFailure(failure: AppFailure) {
                    handleSendFailure(failure)
                }
            })
        }
    }

    private fun setupSendMethod() {
        // Each input gets two listeners: one clears the error shown by validateAndSend after every
        // edit, the other enables the send button only while the current text is valid.
        when (mode) {
            SendMethod.MAIL -> {
                viewBinding.emailLayout.visibility = View.VISIBLE
                viewBinding.phoneLayout.visibility = View.GONE

                viewBinding.emailInput.doAfterTextChanged { viewBinding.emailInput.error = null }
                viewBinding.emailInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        viewBinding.sendButton.isEnabled = text.toString().validEmail()
                    }
                })
            }

            SendMethod.SMS -> {
                viewBinding.emailLayout.visibility = View.GONE
                viewBinding.phoneLayout.visibility = View.VISIBLE

                viewBinding.phoneInput.doAfterTextChanged { viewBinding.phoneInput.error = null }
                viewBinding.phoneInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // A single leading zero is dropped before validation, so "0612345678" is
                        // checked as "612345678" against the selected country's code.
                        viewBinding.sendButton.isEnabled = isValidPhoneNumber(text?.removePrefix("0").toString(), phoneCode?.code)
                    }
                })

                // The starting country comes from the device's default locale.
                val country = "".ifEmpty { Locale.getDefault().country }
                phoneCode = PhoneCodeProvider.instance.findByCountry(country)

                refreshCountryCode()

                viewBinding.layoutCountryCode.setSafeOnClickListener {
                    navigateSafely(ReceiptNavDirections.toPhoneCodes(phoneCode))
                }

                // Receives the code chosen on the phone codes screen through the saved state key
                // "PhoneCode"; a null value leaves the current selection unchanged.
                findNavControllerSafe()?.currentBackStackEntry
                    ?.savedStateHandle
                    ?.getLiveData<PhoneCode?>("PhoneCode")
                    ?.observe(viewLifecycleOwner) { code ->
                        if (code != null) {
                            phoneCode = code
                            refreshCountryCode()
                        }
                    }

            }

            else -> {}
        }
    }

    private fun showReceiptSent() {
        // The flag is set before the usability check, so a result that arrives while the view is
        // gone still leads to the confirmation panel when the view is rebuilt.
        receiptSent = true

        if (!isFragmentUsable()) {
            return
        }

        // The send result is delivered through a callback, so the view changes are posted to the
        // UI thread.
        activity?.runOnUiThread { showReceiptSentConfirmation() }
    }

    private fun showReceiptSentConfirmation() {
        viewBinding.formLayout.visibility = View.GONE
        viewBinding.successLayout.visibility = View.VISIBLE

        (viewBinding.loadingImage.drawable as? Animatable)?.stop()

        viewBinding.doneButton.setSafeOnClickListener {
            // Returns to the receipt history detail screen when it is on the back stack; when
            // popBackStack reports false, it pops only this screen.
            if (findNavControllerSafe()?.popBackStack(R.id.receiptHistoryDetailFragment, false) == false) {
                findNavControllerSafe()?.popBackStack()
            }
        }

        viewBinding.newPaymentButton.apply {
            visibility = if (hideNewButton) View.GONE else View.VISIBLE

            // A pre-authorization always gets its own label. Without a pending sync the label
            // depends on the app-to-app feature flag, and with a pending sync the app-to-app label
            // is always used.
            val newPaymentResId = when {
                isPreAuthorization -> R.string.newPreAuthorization
                !DataManager.pendingSync -> if (FeatureFlags.SHOW_NEW_PAYMENT_BUTTON_APP_2_APP_TEXT) R.string.screen_payment_new_button_app2app else R.string.screen_payment_new_button
                else -> R.string.screen_payment_new_button_app2app
            }

            text = runCatching { findCommonActivity()?.resources?.getText(newPaymentResId) as String? }.getOrNull()

            setSafeOnClickListener {
                // With a pending sync, the host activity is closed and handed the receipt;
                // otherwise the stack is popped back to the amount screen, or to the
                // pre-authorization request screen for a pre-authorization.
                if (DataManager.pendingSync) {
                    runCatching {
                        checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
                    }.getOrNull()?.also { activity ->
                        activity.close(receipt)
                    }
                } else {
                    val targetId = if (isPreAuthorization) R.id.preAuthorizationRequestFragment else R.id.amountFragment
                    findNavControllerSafe()?.popBackStack(targetId, false)
                }
            }
        }
    }

    private fun handleSendFailure(failure: AppFailure) {
        // The failure is logged even when the view is no longer usable.
        Logger2.error("Error sending receipt: $failure")

        if (!isFragmentUsable()) {
            return
        }

        activity?.runOnUiThread { showSendError() }
    }

    private fun showSendError() {
        viewBinding.sendButton.visibility = View.VISIBLE
        viewBinding.loadingImage.visibility = View.GONE

        (viewBinding.loadingImage.drawable as? Animatable)?.stop()

        // Falls back to the text "null" when the string cannot be read.
        val message = runCatching { findCommonActivity()?.resources?.getText(R.string.paymentReceiptSend_error) as String? }.getOrNull()
        viewBinding.errorText.apply {
            visibility = View.VISIBLE
            text = message.toString()
        }
    }

    private fun validateAndSend() {
        // Clears any earlier send error before the new attempt.
        viewBinding.errorText.visibility = View.GONE

        when (mode) {
            SendMethod.MAIL -> {
                viewBinding.emailInput.apply {
                    val email = text.toString()

                    when {
                        // Empty and invalid input get different messages, set as the field's
                        // error; the send goes ahead only when both checks pass.
                        email.isEmpty() -> error = runCatching { findCommonActivity()?.resources?.getText(R.string.global_emptyEmail) as String? }.getOrNull()
                        !email.validEmail() -> error = runCatching { findCommonActivity()?.resources?.getText(R.string.global_invalidEmail) as String? }.getOrNull()
                        else -> {
                            hideKeyboardIfVisible()
                            sendReceipt(email, null)
                        }
                    }
                }
            }

            SendMethod.SMS -> {
                viewBinding.phoneInput.apply {
                    val phone = text.toString()

                    when {
                        phone.isEmpty() -> error = runCatching { findCommonActivity()?.resources?.getText(R.string.global_emptyPhone) as String? }.getOrNull()
                        !isValidPhoneNumber(phone.removePrefix("0"), phoneCode?.code) -> error = runCatching { findCommonActivity()?.resources?.getText(R.string.global_invalidPhone) as String? }.getOrNull()
                        else -> {
                            // Joins the country indicator with the national number minus its
                            // leading zero; for example, "+44" and "07700900123" give
                            // "+447700900123".
                            val indicator = "${phoneCode?.indicator}${phone.removePrefix("0")}"
                            hideKeyboardIfVisible()
                            sendReceipt(null, indicator)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    private fun refreshCountryCode() {
        phoneCode?.let {
            viewBinding.flagImage.setImageDrawable(context?.let { context -> it.loadFlagDrawable(context) })
            viewBinding.countryCodeText.text = it.indicator
            // A new country can change whether the number already typed is valid, so the send
            // button state is computed again here.
            viewBinding.sendButton.isEnabled = isValidPhoneNumber(viewBinding.phoneInput.text.toString().removePrefix("0"), it.code)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentWidth()
    }

    private fun updateContentWidth() {
        if (!isFragmentUsable()) {
            return
        }
        // Uses the tablet right-pane width when shown inside a master, otherwise the responsive
        // width; it runs on view creation and after each configuration change.
        val params = viewBinding.contentLayout.layoutParams
        params.width = resources.getDimensionPixelSize(if (master != null) R.dimen.tablet_right_layout_width else R.dimen.responsive_width)
        viewBinding.contentLayout.layoutParams = params
    }

    override fun onResume() {
        super.onResume()

        runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()?.let {
            it.supportActionBar?.show()
            // Up navigation is blocked while a sync is pending.
            it.navigateUpBlocked = DataManager.pendingSync
        }

        // The token is renewed only when no sync is pending and the host is a MainActivity.
        if (!DataManager.pendingSync) {
            runCatching {
                checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
            }.getOrNull()?.let { it.renewToken() }
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboardIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These must be read before anything else, since isPreAuthorization, setupSendMethod and
        // the confirmation panel all depend on them.
        mode = navArgs.sendMethod
        receipt = navArgs.receipt
        hideNewButton = navArgs.hideNewButton

        if (!::receipt.isInitialized || !::mode.isInitialized) {
            findNavControllerSafe()?.popBackStack()
            return
        }

        viewBinding.logoImage.visibility = if (FeatureFlags.SHOW_LOGO_RECEIPT_SEND) View.VISIBLE else View.GONE

        viewBinding.sendButton.setSafeOnClickListener {
            validateAndSend()
        }
        // Starts disabled; the input listeners and refreshCountryCode enable it once the text is
        // valid.
        viewBinding.sendButton.isEnabled = false

        viewBinding.amountText.text = DataManager.formatAmountPlain(receipt.amount)

        viewBinding.rgpdText.visibility = View.GONE
        viewBinding.linkText.apply {
            visibility = View.GONE
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setSafeOnClickListener { openLegalPolicy() }
        }
        linkView = viewBinding.linkText
        // RGPD intro + CTA (concatenated)
        val intro = getString(R.string.rgpd_intro)
        val cta = getString(R.string.rgpd_cta)
        if (cta.isNotEmpty()) {
            val full = buildString {
                append(intro); append(", "); append(cta); append(".")
            }
            val spannable = SpannableString(full)
            val tv = viewBinding.rgpdText
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(tv.context, R.color.accent)),
                intro.length + 2,
                intro.length + 2 + cta.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.setText(spannable, TextView.BufferType.SPANNABLE)
            tv.setSafeOnClickListener { openLegalPolicy() }
            linkView = tv
        }
        if (FeatureFlags.RECEIPT_SHOW_RGPD) {
            linkView?.visibility = View.VISIBLE
        }

        // A receipt already sent shows the confirmation again instead of building the form and its
        // listeners.
        if (receiptSent) {
            showReceiptSent()
        } else {
            setupSendMethod()
        }

        viewBinding.loadingImage.drawable.startAnimatedDrawable(this)

        viewBinding.backButton.apply {
            // Shown during a pending sync, or when the master reports that it is showing this
            // fragment.
            visibility = if (DataManager.pendingSync || master?.isShowing(this@PaymentReceiptSendFragment) == true) View.VISIBLE else View.GONE
            setSafeOnClickListener {
                // Falls back to popping the navigation stack when there is no master.
                master?.goBack() ?: findNavControllerSafe()?.popBackStack()
            }
        }

        updateContentWidth()
    }

    /**
     * Stores the master that the legal pages, the content width and the back button check; calls
     * made before onViewCreated affect the first layout.
     */
    override fun setMaster(master: Master) {
        this.master = master
    }
}
