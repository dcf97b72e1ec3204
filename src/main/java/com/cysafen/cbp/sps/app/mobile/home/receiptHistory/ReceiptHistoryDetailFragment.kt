/*
 * Shows one receipt from the history and lets the user share, send, cancel, refund or close it.
 * The receipt first comes from the navigation arguments in onViewCreated, and each onResume
 * fetches it again by id through DataManager and rebinds it. bindDetails is the central pass: it
 * resets the shared views (total, rows, failure styling) and then calls a fixed series of setup
 * methods that each write into the same views (titleText, amountText, statusText, cancelLink,
 * actionButton), so a later call overrides an earlier one. Most resource lookups go through
 * findCommonActivity and return early on null, leaving the views as they were. Actions lead either
 * to navigation (authentication, pre-auth details, linked receipts) or to modals (choosing a send
 * method, closing a pre-auth).
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import com.cysafen.cbp.sps.app.helpers.capitalizeFirst
import com.cysafen.cbp.sps.app.helpers.formatWithDateFormat
import com.cysafen.cbp.sps.app.helpers.parseDateOrNull
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentReceiptHistoryDetailBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.formatTime
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.modal.ModalPreAuth
import com.cysafen.cbp.sps.app.modal.ModalSendReceipt
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import java.util.Locale
import ui.FeatureFlags
import ui.Logger2
import ui.Master
import ui.MasterAware
import ui.NavigationHelper
import ui.ReceiptDetailArgs
import ui.ReceiptHistoryFragmentDirections
import ui.ResultCallback3

// Detail screen of a receipt from the history: payment method, failure state and the
// cancel / refund / pre-authorization close action.
class ReceiptHistoryDetailFragment : Fragment(R.layout.fragment_receipt_history_detail),
    MasterAware, MenuProvider {

    companion object {
        @JvmStatic
        fun newInstance(): ReceiptHistoryDetailFragment {
            return ReceiptHistoryDetailFragment()
        }
    }

    /**
     * Set through setMaster. updateLayoutWidth uses whether it is present to choose the tablet
     * pane width, and sendReceipt passes it on to promptReceiptSend.
     */
    private var master: Master? = null
    /**
     * Binding built from the fragment's root view by the view-binding delegate library. It is only
     * valid while the view exists, which is why bindDetails checks isFragmentUsable first.
     */
    private val viewBinding by viewBinding(FragmentReceiptHistoryDetailBinding::bind)
    /**
     * Supplies the initial receipt and the readOnly flag. readOnly hides every link to a related
     * receipt. onCreateMenu reads the receipt from here, not from the refreshed receipt field.
     */
    private val navArgs: ReceiptDetailArgs by navArgs()

    /**
     * Assigned in onViewCreated before the first bindDetails and replaced by the fetched copy in
     * onResume. Reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var receipt: Receipt
    /**
     * Flipped by tapping the details layout and reapplied on every bind by setupDetailsToggle. It
     * is not written to saved state, so a recreated fragment starts collapsed.
     */
    private var detailsExpanded: Boolean = false
    // The amount's colours as inflated, restored on each bind after a failure styling.
    private var amountTextColors: ColorStateList? = null

    /**
     * Read once when the fragment instance is constructed, so a later change of
     * DataManager.currentUser is not reflected here.
     */
    private val userConfig: UserConfig? = DataManager.currentUser?.userConfig

    override fun setMaster(master: Master) {
        this.master = master
    }

    /**
     * Configuration changes such as rotation can change the tablet dimensions, so the pane width
     * is computed again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutWidth()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosting activity, or null when it is missing, of another type or in tablet layout
        val commonActivity = try {
            // checkNotNull throws when the activity is missing or is not a CommonActivity, and the
            // catch turns that into null. takeUnless drops an activity that isActivityDead
            // reports.
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // Tied to the view lifecycle at RESUMED: the menu items are added when the fragment
        // resumes, withdrawn when it falls below that state, and dropped with the view.
        commonActivity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Must come before bindDetails, because bindDetails and all its helpers read the receipt
        // field.
        receipt = navArgs.receipt
        // First bind uses the navigation-argument copy; onResume replaces it with fresh data.
        bindDetails()
    }

    override fun onResume() {
        super.onResume()
        val commonActivity = try {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // Each resume shows the action bar and leaves full-screen mode on a CommonActivity host.
        commonActivity?.let {
            it.supportActionBar?.show()
            it.setFullScreen(false)
        }

        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // Runs only for a MainActivity host: the action bar offers the way back.
        mainActivity?.updateNavigation(backEnabled = true)

        // Fetches the receipt again by id. On success with a value, the field is replaced and
        // everything is rebound. A null value keeps the current display, and a failure is only
        // logged. The callback can arrive after the view is gone; bindDetails then returns through
        // its isFragmentUsable check.
        DataManager.loadReceipt(receipt.id, object : ResultCallback3<Receipt> {
            override fun onFailure(failure: AppFailure) {
                Logger2.error("Get receipt failure: $failure")
            }

            override fun success(value: Receipt?) {
                value?.let {
                    receipt = it
                    bindDetails()
                }
            }
        })

        // Runs on each resume so the width reflects whether setMaster has been called by now.
        updateLayoutWidth()
    }

    /**
     * Inflates nothing; it only toggles items already in the menu. With the flag on, exactly one
     * of the credit and debit items is visible, e.g. a credit-card receipt shows the credit item
     * and hides the debit item.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (FeatureFlags.SHOW_CREDIT_ON_RECEIPT_TOOLBAR) {
            val creditItem = menu.findItem(R.id.mainMenuReceiptCredit)
            creditItem.isVisible = navArgs.receipt.isCreditCard()
            val debitItem = menu.findItem(R.id.mainMenuReceiptDebit)
            debitItem.isVisible = navArgs.receipt.isCreditCard().not()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only share is handled here. Returning false for any other id lets other menu providers
        // or the activity handle it.
        return when (menuItem.itemId) {
            R.id.mainMenuShare -> {
                sendReceipt(receipt)
                true
            }

            else -> false
        }
    }

    /**
     * The button is hidden when buildReceiptUrl returns null or blank text. The click opens the
     * URL with a view intent, which any installed browser can handle.
     */
    private fun updateShareButton(receipt: Receipt) {
        val url = DataManager.buildReceiptUrl(receipt)

        val shareButton = viewBinding.openLinkButton
        if(url.isNullOrBlank()) {
            shareButton.visibility = View.GONE
        } else {
            shareButton.visibility = View.VISIBLE
        }
        // The listener is set in both cases, but a GONE button cannot be tapped.
        shareButton.setOnClickListener {
            val i = Intent("android.intent.action.VIEW")
            i.setData(Uri.parse(url))
            startActivity(i)
        }
    }


    /**
     * Can run several times: once from onViewCreated and again after each refresh in onResume.
     * Every view it does not explicitly reset keeps the state from the previous bind.
     */
    fun bindDetails() {
        // A refresh callback that arrives after the view is destroyed stops here, before the
        // binding is touched.
        if (!this.isFragmentUsable()) return
        this.findCommonActivity()?.let { activity ->
            viewBinding.amountText.text = receipt.getDisplayAmount(activity, false)
        }
        // Maps the numeric currency code to its ISO code. When the mapping returns null, the raw
        // stored value is passed on as the currency code unchanged.
        val isoCurrency = TransactionCurrency.forNumericalCode(receipt.currency)
        val currencyCode = isoCurrency?.code ?: receipt.currency
        // Resource lookups yield null instead of throwing
        val receiptWord = runCatching {
            this.findCommonActivity()?.resources?.getText(R.string.receiptHistory_item_receipt_number) as String?
        }.getOrNull() ?: return
        val primaryColor = runCatching {
            this.findCommonActivity()?.let { ContextCompat.getColor(it, R.color.receipt_primary) }
        }.getOrNull() ?: return
        val successColor = runCatching {
            this.findCommonActivity()?.let { ContextCompat.getColor(it, R.color.items_success_bubble_foreground) }
        }.getOrNull() ?: return
        with(viewBinding) {
            showQrCode(receipt.getQrBitmap())
            if (FeatureFlags.DISPLAY_RECEIPT_LINK) {
                updateShareButton(receipt)
            }
            // The flag chooses between the abbreviated date with the abbreviated time below it, or
            // the full date text with the long date below it.
            dateText.text = (
                if (FeatureFlags.RECEIPT_DETAIL_DATE_ABR) receipt.getDateAbbr()
                else receipt.getDateText(dateText.context)
            ).capitalizeFirst()
            timeText.text = if (FeatureFlags.RECEIPT_DETAIL_DATE_ABR) receipt.getTimeAbbr()
            else receipt.getDateLong()
            totalText.text = DataManager.formatAmountInCurrency(receipt.amount, currencyCode)
            // Combines the receipt-number word with the currency suffix, separated by one space.
            amountLabel.text = "$receiptWord ${receipt.getCurrencySuffix()}"
            // These rows are hidden on every bind; the tip row is shown again below when the
            // receipt has a tip.
            linkRow.visibility = View.GONE
            tipRow.visibility = View.GONE
            cancellationRow.visibility = View.GONE
            creditDebitText.visibility =
                if (FeatureFlags.CREDIT_DEBIT_SUPPORTED) View.VISIBLE else View.GONE
            creditDebitText.text = receipt.getPaymentMethodText(creditDebitText.context)
            // Hidden when the receipt number is null or empty; the number is shown in upper case.
            receiptNumberText.visibility =
                if (receipt.receiptNumber().isNullOrEmpty()) View.GONE else View.VISIBLE
            receiptNumberText.text =
                "${receiptNumberText.resources.getString(R.string.receipt_auto_number)} : ${receipt.receiptNumber()?.uppercase()}"
            // Null when the activity is gone or the text is styled. Otherwise it is lowercased
            // before capitalizeFirst.
            val label = runCatching {
                this@ReceiptHistoryDetailFragment.findCommonActivity()?.resources
                    ?.getText(R.string.transaction_reference_update) as String?
            }.getOrNull()?.lowercase()?.let { (it).capitalizeFirst() }
            val reference = receipt.externalReference
            referenceText.visibility =
                if (reference.isNullOrBlank()) View.GONE else View.VISIBLE
            referenceText.text = "$label : ${reference?.uppercase()}"
            // The tip is converted with toMajorUnits and subtracted from the amount to give the
            // net. For example, if toMajorUnits maps 250 to 2.5, an amount of 20.0 shows a net of
            // 17.5 and a tip of 2.5.
            receipt.tipAmount()?.let { tip ->
                val tipValue = DataManager.toMajorUnits(tip.toLong())
                tipRow.visibility = View.VISIBLE
                netText.text = DataManager.formatAmountInCurrency(receipt.amount - tipValue, currencyCode)
                tipText.text = DataManager.formatAmountInCurrency(tipValue, currencyCode)
            }
            // Resets what an earlier bind may have applied: the colour, the background tint and
            // the strike-through. Masking with the inverted flag clears only the strike-through
            // bit and keeps the other paint flags.
            totalText.apply {
                setTextColor(if (FeatureFlags.RECEIPT_LIST_SHOW_APPROVED) successColor else primaryColor)
                backgroundTintList = null
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            // The failure styling of an earlier bind is undone on the amount as well.
            failureMessage.visibility = View.GONE
            amountText.apply {
                // The first bind stores the colours from inflation. Later binds restore them, so
                // red from showFailureMessage on an earlier bind does not persist once a refreshed
                // receipt is completed.
                amountTextColors?.let { setTextColor(it) } ?: run { amountTextColors = textColors }
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
        // Order matters. updateReceiptDetails writes amountText and titleText before setupRefund
        // and setupCancellation add the "- " prefix. showFailureMessage then styles that amount.
        // applyReceiptStyle runs after setupRefunded and setupCancelled and sets statusText's text
        // and colour again. setupActionButton runs after updateReceiptDetails and sets the action
        // button's visibility once more.
        updateReceiptDetails(receipt, currencyCode)
        setupCancellation(receipt)
        setupRefund(receipt)
        setupRefunded(receipt)
        setupCancelled(receipt)
        showFailureMessage(receipt)
        bindPaymentMethod(receipt)
        setupSendMethod(receipt)
        applyReceiptStyle(receipt)
        applyStatusStyle(receipt)
        setupActionButton(receipt)
        setupCardLogo()
        setupDetailsToggle()

        val commonActivity = runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()
        // On a tablet in landscape the tip banner is hidden. Nothing in this method makes it
        // visible again.
        if (commonActivity?.isTabletLandscape() == true) {
            viewBinding.tipBanner.visibility = View.GONE
        }
    }

    private fun sendReceipt(receipt: Receipt) {
        // Held in a var captured by the local send(), so the modal callback's assignment is what
        // send() reads.
        var sendMethod: SendMethod? = SendMethod.findFirstEnabled()

        // Sends only when a method is known and the hosting CommonActivity is still usable.
        fun send() {
            // send() returns without doing anything when there is no method, no NavController, or
            // no usable CommonActivity.
            val method = sendMethod ?: return
            val navController = findNavControllerSafe() ?: return
            val commonActivity = try {
                checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
            } catch (e: Throwable) {
                null
            }
            commonActivity?.promptReceiptSend(navController, master, method, receipt, true)
        }

        // With no enabled method the user picks one in ModalSendReceipt, and sending happens from
        // that callback. Otherwise it sends right away.
        if (sendMethod == null) {
            ModalSendReceipt.show(activity) { selectedMethod ->
                sendMethod = selectedMethod
                send()
            }
        } else {
            send()
        }
    }

    private fun bindPaymentMethod(receipt: Receipt) {
        // A receipt without a payment mode leaves the icon and label as the layout or a previous
        // bind left them.
        val paymentMethodName = receipt.paymentMode ?: return
        val paymentMethod = PaymentMethod.fromString(paymentMethodName)

        // INVISIBLE rather than GONE, so the icon keeps its space in the layout when the flag is
        // off.
        viewBinding.paymentMethodIcon.visibility =
            if (!FeatureFlags.SHOW_PAYMENT_METHOD_ICON) View.INVISIBLE
            else
                View.VISIBLE

        val iconRes: Int
        var description: String?

        when (paymentMethod) {
            PaymentMethod.Card -> {
                iconRes = R.drawable.ic_nfc_regular
                description = getString(R.string.paymentMethod_card)
            }

            PaymentMethod.Cash -> {
                iconRes = R.drawable.ic_cash
                description = getString(R.string.paymentMethod_cash)
            }

            PaymentMethod.Link -> {
                iconRes = R.drawable.ic_link
                description = getString(R.string.paymentMethod_link)

                // Link details are added on a new line, e.g. the link label followed by "\n" and
                // the text from linkDetails.
                findCommonActivity()?.let { act ->
                    receipt.linkDetails(act)?.let {
                        description += "\n$it"
                    }
                }
            }

            PaymentMethod.QR -> {
                iconRes = R.drawable.ic_qr
                description = getString(R.string.paymentMethod_qr)
            }

            else -> {
                iconRes = 0
                description = null
            }
        }

        viewBinding.paymentMethodIcon.apply {
            setImageResource(iconRes)
        }

        viewBinding.paymentMethodLabel.apply {
            text = description
        }

        // Only link and card payments get a subtitle; for other methods the subtitle view keeps
        // its existing state.
        if (paymentMethod == PaymentMethod.Link || paymentMethod == PaymentMethod.Card)
            bindSubtitle(receipt)
    }

    private fun showFailureMessage(receipt: Receipt) {
        // Completed receipts keep the neutral styling that bindDetails has just restored.
        if (receipt.isCompleted()) {
            return
        }

        // Resource lookups that fail leave the views untouched.
        val failureTitle = try {
            findCommonActivity()?.resources?.getText(R.string.paymentReceipt_title_failled) as String?
        } catch (e: Throwable) {
            null
        } ?: return

        val errorColor = try {
            findCommonActivity()?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
        } catch (e: Throwable) {
            null
        } ?: return

        viewBinding.failureMessage.apply {
            visibility = View.VISIBLE
            text = failureTitle
            setTextColor(errorColor)
        }

        // OR sets the strike-through bit without clearing the other paint flags; bindDetails
        // clears it again on the next bind.
        viewBinding.amountText.apply {
            setTextColor(errorColor)
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun setupActionButton(receipt: Receipt) {
        val isPreAuthorization = receipt.isPreAuthorization()
        // Treated as an administrator when the current user has an elevated role or when the
        // feature flag allows refunds for everyone.
        val isAdmin = DataManager.currentUser?.isElevatedRole == true ||
            FeatureFlags.ENABLE_REFUND_FOR_NON_ADMIN
        val canCancel = isAdmin && receipt.isCancellable
        val isRefund = isAdmin && receipt.isRefundable

        // Open pre-authorizations show the button for every role; cancel and refund need an
        // elevated role or the feature flag.
        val shouldShow = (isPreAuthorization && receipt.preAuthStatus.isOpen) || (isAdmin && (canCancel || isRefund))
        // For the label, refund takes precedence over cancel, and cancel over close.
        val labelRes = if (isRefund) {
            R.string.paymentReceiptHistoryDetail_refund
        } else if (canCancel) {
            R.string.paymentReceiptHistoryDetail_cancel
        } else {
            R.string.preAuthorizationClose
        }
        // A receipt that is not cancellable starts a REFUND authentication; a pre-authorization
        // that is neither cancellable nor refundable is closed through the pre-auth modal instead.
        val actionType = if (canCancel) {
            ActionAuthenticationType.CANCEL
        } else {
            ActionAuthenticationType.REFUND
        }

        viewBinding.actionButton.apply {
            visibility = if (shouldShow) View.VISIBLE else View.GONE
            // Left empty when the lookup fails or the string is styled.
            text = try {
                findCommonActivity()?.resources?.getText(labelRes) as String?
            } catch (e: Throwable) {
                null
            }
            setSafeOnClickListener {
                // The pre-auth modal is used only when neither cancel nor refund applies; every
                // other tap navigates to authentication with actionType.
                if (isPreAuthorization && !canCancel && !isRefund) setupPreAuthProgressAction(receipt)
                else receipt.startAuthentication(actionType)
            }
        }
    }

    private fun updateReceiptDetails(receipt: Receipt, currency: String) {
        // Only pre-authorizations are handled here.
        if (receipt.isPreAuthorization() == false) return

        val preAuthStatus = receipt.preAuthStatus
        // Any label that can't be read as a String stops the update
        val amountPreAutoString = (try { findCommonActivity()?.resources?.getText(R.string.payment_amountPreAutoTitle) as? String } catch (e: Throwable) { null }) ?: return
        val closedDate = (try { findCommonActivity()?.resources?.getText(R.string.receipt_preAuth_closedDate) as? String } catch (e: Throwable) { null }) ?: return
        val initDate = (try { findCommonActivity()?.resources?.getText(R.string.receipt_preAuth_initDate) as? String } catch (e: Throwable) { null }) ?: return
        val preAuthClosed = (try { findCommonActivity()?.resources?.getText(R.string.receipt_preAuth_closedWithDebit) as? String } catch (e: Throwable) { null }) ?: return
        val preAuthClosedWithoutDebit = (try { findCommonActivity()?.resources?.getText(R.string.receipt_preAuth_closedWithoutDebit) as? String } catch (e: Throwable) { null }) ?: return


        val amountSuffix = receipt.amount.let {
            DataManager.formatAmountInCurrency(it.toDouble(), currency)
        }

        // Null when the receipt has no date, the fragment has no context, or the date does not
        // parse, and then hasDetails is false.
        val date = receipt.date?.let { dateString ->
            context?.let { dateString.parseDateOrNull()?.formatWithDateFormat(it) }
        }

        val time = receipt.date.parseDateOrNull()?.formatTime()

        // Example: a parseable date gives the closed-date status, the closed-with-debit title and
        // the amount, date and time overwritten. Without one, the status reads the init-date text
        // and the title the pre-auth amount text.
        val hasDetails = amountSuffix != null && date != null
        // Visible only while the pre-authorization is open; setupActionButton, which runs later in
        // bindDetails, sets the visibility again.
        var showAction = preAuthStatus.isOpen
        viewBinding.detailsGroup.isVisible = hasDetails
        viewBinding.statusText.isVisible = true
        viewBinding.statusText.text = if(hasDetails) closedDate else initDate
        viewBinding.titleText.text = amountPreAutoString
        viewBinding.actionButton.isVisible = showAction

        if(hasDetails) {
            viewBinding.titleText.text = preAuthClosed
            viewBinding.amountText.text = amountSuffix
            viewBinding.dateText.text = date
            viewBinding.timeText.text = time
        }

        // Runs last, so a status closed without debit replaces any earlier title, and its refunded
        // amount reads as zero in the given currency.
        if(preAuthStatus.isClosedWithoutDebit) {
            viewBinding.titleText.text = preAuthClosedWithoutDebit
            viewBinding.refundedAmountText.text = DataManager.formatAmountInCurrency(0.0, currency)
        }

        if(showAction) {
            // Opens the pre-authorization details for this receipt.
            viewBinding.actionButton.setOnClickListener {
                val action = NavigationHelper.toPreAuthDetails(receipt)
                navigateSafely(action)
            }
        }

    }
    
    private fun setupPreAuthProgressAction(receipt: Receipt) {
        // The modal hands over a callback. cancelPreAuth gets the receipt, the current user and a
        // PreAuthProgressCallback that wraps that callback and this fragment.
        ModalPreAuth.showDone(activity) { callback ->
            SoftPOSHelper.cancelPreAuth(receipt, DataManager.currentUser, PreAuthProgressCallback(callback, this))
        }
    }

    // Resolves a resource of the requested type from the host activity; null when there is
    // no activity, the type is not supported or the lookup fails.
    private inline fun <reified T> resourceOrNull(id: Int): T? {
        try {
            val activity = this.findCommonActivity() ?: return null
            // Dispatches on the reified type. Int means a colour, not an integer resource, and
            // Float means a dimension in pixels. A styled text cast to String fails and is caught,
            // so it returns null like any other failed lookup.
            return when (T::class) {
                Boolean::class -> activity.resources.getBoolean(id) as T
                Float::class -> activity.resources.getDimension(id) as T
                Int::class -> ContextCompat.getColor(activity, id) as T
                String::class -> activity.resources.getText(id) as T
                Drawable::class -> AppCompatResources.getDrawable(activity, id) as T
                ColorStateList::class -> ColorStateList.valueOf(ContextCompat.getColor(activity, id)) as T
                else -> null
            }
        } catch (e: Throwable) {
            return null
        }
    }

    private fun setupRefund(receipt: Receipt) {

        // Only refund receipts get the refund title and the link to the original receipt.
        if (!receipt.isRefund()) return

        val title = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_refund_total_title) ?: return
        val link = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_see_original_receipt) ?: return

        viewBinding.titleText.text = title

        viewBinding.amountText.let { amountTextView ->

            if (!amountTextView.text.contains("-")) {
                amountTextView.text = "- ${amountTextView.text}"
            }
        }

        viewBinding.cancelLink.apply {

            // Hidden in read-only mode or when the refund has no original receipt id.
            visibility = if (navArgs.readOnly) View.GONE
            else if (receipt.refundOf == null) View.GONE
            else View.VISIBLE
            text = link
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setSafeOnClickListener {
                loadReceipt(receipt.refundOf)
            }
        }
    }

    private fun setupRefunded(receipt: Receipt) {

        // Only refunded receipts show the refunded status and the link to their refund receipt;
        // any failed lookup leaves the views unchanged.
        if (!receipt.isRefunded()) return

        val title = resourceOrNull<String>(R.string.paymentReceipt_title_refunded) ?: return
        val link = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_see_refund_receipt) ?: return
        val color = resourceOrNull<Int>(R.color.items_refund_bubble_foreground) ?: return

        viewBinding.statusText.apply {

            visibility = View.VISIBLE
            text = title
            setTextColor(color)
        }

        viewBinding.cancelLink.apply {

            // Hidden in read-only mode or when no refund receipt id is known.
            visibility = if (navArgs.readOnly) View.GONE
                else if (receipt.refundedBy == null)
                    View.GONE
                else View.VISIBLE
            text = link
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setSafeOnClickListener {
                loadReceipt(receipt.refundedBy)
            }
        }
    }

    /**
     * Builds an authentication destination from this receipt and the requested action and
     * navigates to it with navigateSafely.
     */
    private fun Receipt.startAuthentication(
        authenticationActionType: ActionAuthenticationType
    ) {
        navigateSafely(
            NavigationHelper.authenticationAction(
                this,
                authenticationActionType
            )
        )
    }

    private fun setupCardLogo() {

        // A null or empty scheme hides the logo and stops here.
        if (receipt.scheme.isNullOrEmpty()) {
            viewBinding.cardLogoView.visibility = View.GONE
            return
        }

        // Lowercasing with Locale.ROOT keeps the match independent of the device language. "AMEX"
        // and "American Express" both give the Amex logo, and any unlisted scheme, e.g. "jcb",
        // falls back to the Mastercard logo.
        @DrawableRes val cardLogoRes = when (receipt.scheme?.lowercase(Locale.ROOT)) {
            "visa" -> R.drawable.ic_logo_visa
            "amex" -> R.drawable.ic_logo_amex
            "american express" -> R.drawable.ic_logo_amex
            "discover" -> R.drawable.ic_logo_discover
            "dinnersclub" -> R.drawable.ic_logo_dinnersclub
            "elo" -> R.drawable.ic_logo_elo
            "conecs" -> R.drawable.ic_logo_conecs
            "cb" -> R.drawable.ic_logo_cb
            else -> R.drawable.ic_logo_mastercard
        }

        viewBinding.cardLogoView.apply {

            setImageResource(cardLogoRes)
            visibility = View.VISIBLE
        }
    }


    /**
     * Does nothing for a null id. Otherwise it fetches that receipt and opens another detail
     * screen for it, passing true as the second argument; a failure is only logged.
     */
    private fun loadReceipt(receiptId: Int?) {
        if (receiptId == null) {
            return
        }

        DataManager.loadReceipt(receiptId, object : ResultCallback3<Receipt> {

            override fun onFailure(failure: AppFailure) {
                val msg = "Get receipt failure: ${failure}"
                Logger2.log(msg)
            }

            override fun success(data: Receipt?) {
                // A null result leads to no navigation.
                data?.let {
                    val action = ReceiptHistoryFragmentDirections.toReceiptDetail(data, true)
                    navigateSafely(action)
                }
            }
        })
    }


    // Label and visibility of the send button follow the configured send method.
    private fun setupSendMethod(receipt: Receipt) {

        val sendMethod = SendMethod.findFirstEnabled()

        // Default label. With an enabled method it is replaced by the title and the lowercased
        // method label, e.g. "Send by" and "Email" give "Send by email".
        var textString: String? = try { findCommonActivity()?.resources?.getText(R.string.paymentReceipt_sendBy) as String? } catch (e: Throwable) { null }
        if (sendMethod != null) {
            val head = try {
                findCommonActivity()?.resources?.getText(R.string.paymentReceipt_sendByTitle) as String?
            } catch (e: Throwable) {
                null
            }
            val label = try {
                (findCommonActivity()?.resources?.getText(sendMethod.getLabelRes()) as String?)?.lowercase()
            } catch (e: Throwable) {
                null
            }
            textString = "${head} ${label}"
        }

        viewBinding.sendButton.apply {

            text = textString
            // Visibility follows isDeliveryEnabled alone. When no method is enabled, a tap still
            // leads to the method picker in sendReceipt.
            isVisible = SendMethod.isDeliveryEnabled

            setSafeOnClickListener {
                sendReceipt(receipt)
            }
        }
    }


    // region View initialization

    private fun applyStatusStyle(receipt: Receipt) {
        // Every resource lookup yields null when the host activity is gone or the lookup fails
        val errorBubbleBackgroundColor = runCatching {
            findCommonActivity()?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.items_error_bubble_background)) }
        }.getOrNull()
            ?: return

        val status = receipt.preAuthStatus

        // If this colour is null, the whole run block is skipped and the bubble keeps its previous
        // style.
        val currentStatusTextColor = runCatching {
            findCommonActivity()?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
        }.getOrNull()
            ?.run {
                var foreground = this

                val previousStatusBackgroundColor = runCatching {
                    findCommonActivity()?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.items_success_bubble_background)) }
                }.getOrNull()
                    ?: return

                val previousStatusTextColor = runCatching {
                    findCommonActivity()?.let { ContextCompat.getColor(it, R.color.items_success_bubble_foreground) }
                }.getOrNull()
                    ?: return

                val defaultTextColor = runCatching {
                    findCommonActivity()?.let { ContextCompat.getColor(it, R.color.receipt_primary) }
                }.getOrNull()
                    ?: return

                // Uses the status's own message when it has one and it resolves, and otherwise the
                // receipt's label for the current context.
                val statusLabel = status.messageResId
                    ?.let { id -> runCatching { findCommonActivity()?.let { it.resources.getText(id) as String } }.getOrNull() }
                    ?: context?.let { receipt.getLabel(it) }

                // Neutral statuses get no tint. A pre-authorization whose status is neither
                // declined nor Error gets the success colours; inside that branch the receipt is
                // always a pre-authorization. Any other non-neutral status gets the error colours.
                val statusBackground = when {
                    status.isNeutral -> null
                    (receipt.isPreAuthorization() && !status.isDeclined && status != PreAuthStatus.Error) -> if (receipt.isPreAuthorization() || status.isSuccessful) previousStatusBackgroundColor else null
                    else -> errorBubbleBackgroundColor
                }

                foreground = when {
                    status.isNeutral -> defaultTextColor
                    (receipt.isPreAuthorization() && !status.isDeclined && status != PreAuthStatus.Error) -> if (receipt.isPreAuthorization() || status.isSuccessful) previousStatusTextColor else defaultTextColor
                    else -> foreground
                }

                // A status in progress gets the dotted outline; every other status gets the plain
                // rounded shape.
                val backgroundRes = when (status) {
                    PreAuthStatus.Progress -> R.drawable.shape_rounded_rect_dotted
                    else -> R.drawable.shape_rounded_rect
                }

                viewBinding.statusBubble.apply {
                    backgroundTintList = statusBackground
                    // Falls back to no background when the drawable lookup fails.
                    background = runCatching { findCommonActivity()?.let { AppCompatResources.getDrawable(it, backgroundRes) } }.getOrNull()
                    setTextColor(foreground)
                    text = statusLabel
                }
            }
    }

    // endregion View initialization

    // Styles the status badge for the receipt type; any resource that cannot be
    // resolved leaves the badge untouched.
    private fun applyReceiptStyle(receipt: Receipt) {
        // Each lookup also yields null when findCommonActivity() finds no activity, so a detached fragment
        // returns before touching the viewBinding.
        val background: Drawable =
            (try {
                this.findCommonActivity()?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.shape_rounded_rect_border_black
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusNeutralBackground: Drawable =
            (try {
                this.findCommonActivity()?.let { AppCompatResources.getDrawable(it, R.drawable.shape_rounded_rect) }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundBubbleBackground: ColorStateList =
            (try {
                this.findCommonActivity()?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.items_refund_bubble_background
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundBubbleForeground: Int =
            (try {
                this.findCommonActivity()?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.items_refund_bubble_foreground
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusErrorBubbleBackground: ColorStateList =
            (try {
                this.findCommonActivity()?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.items_error_bubble_background
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusErrorBubbleForeground: Int =
            (try {
                this.findCommonActivity()?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.items_error_bubble_foreground
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthBubbleBackground: ColorStateList =
            (try {
                this.findCommonActivity()?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.pre_authorization_bg
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthBubbleForeground: Int =
            (try {
                this.findCommonActivity()?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.pre_authorization_text_color
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusDefaultColor: Int =
            (try {
                this.findCommonActivity()?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.receipt_primary
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundText: String =
            (try {
                this.findCommonActivity()?.resources?.getText(R.string.global_refund) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthText: String =
            (try {
                this.findCommonActivity()?.resources?.getText(R.string.preAuthorizationSmall) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusCancellationText: String =
            (try {
                this.findCommonActivity()?.resources?.getText(R.string.global_cancellation) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPaymentText: String =
            (try {
                this.findCommonActivity()?.resources?.getText(R.string.global_payment) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        // Starting values, before the branches below adjust them.
        var statusBackground = background
        var statusTextColor = statusDefaultColor
        var statusBubbleBackground: ColorStateList? = statusPreAuthBubbleBackground
        var statusBubbleForeground: Int = statusRefundBubbleForeground
        var statusText = statusRefundText
        // Pre-authorization is checked first, then refund, then cancellation. A refund gets the
        // neutral shape, refund tint, refund colour and refund text. A cancellation gets the error
        // tint and colour with the cancellation text. A pre-authorization gets its own tint,
        // colour and text. A plain payment keeps the bordered shape with no tint, the default
        // colour and the payment text.
        val hasCustomStyle =
            receipt.isRefund() || receipt.isCancellation() || receipt.isPreAuthorization()
        if (hasCustomStyle) statusBackground = statusNeutralBackground
        if (!receipt.isPreAuthorization()) {
            if (receipt.isRefund()) {
                statusBubbleBackground = statusRefundBubbleBackground
            } else if (receipt.isCancellation()) {
                statusBubbleBackground = statusErrorBubbleBackground
            } else {
                statusBubbleBackground = null
            }
        }
        if (receipt.isPreAuthorization()) {
            statusBubbleForeground = statusPreAuthBubbleForeground
        } else if (!receipt.isRefund()) {
            statusBubbleForeground =
                if (receipt.isCancellation()) statusErrorBubbleForeground else statusTextColor
        }
        if (receipt.isPreAuthorization()) {
            statusText = statusPreAuthText
        } else if (!receipt.isRefund()) {
            statusText = if (receipt.isCancellation()) statusCancellationText else statusPaymentText
        }
        viewBinding.statusText.apply {
            this.background = statusBackground
            backgroundTintList = statusBubbleBackground
            setTextColor(statusBubbleForeground)
            text = statusText
        }
    }

    private fun updateLayoutWidth() {
        // Phones, and any host that is not a CommonActivity, keep the width from the layout.
        if (!((activity as? CommonActivity)?.isTablet() == true)) return

        // Assigning the layout params again makes the view lay itself out with the new width. With
        // a master the right-pane width is used; otherwise the responsive width.
        viewBinding.detailsPane.layoutParams = viewBinding.detailsPane.layoutParams.apply {
            width = resources.getDimensionPixelSize(
                if (master != null) R.dimen.tablet_right_layout_width
                else R.dimen.responsive_width
            )
        }
    }

    private fun setupDetailsToggle() {
        // Called on every bind, so the stored expanded state is shown again and the listener is
        // set once more.
        updateToggleState()

        viewBinding.receiptHistoryDetailsDetailsLayout.setSafeOnClickListener {
            detailsExpanded = !detailsExpanded
            // On the main thread runOnUiThread runs the update at once; with no activity the flag
            // still flips but the view is not updated.
            activity?.runOnUiThread { updateToggleState() }
        }
    }

    private fun updateToggleState() {
        this.viewBinding.detailsContainer.isVisible = this.detailsExpanded
        // Rotating the arrow by 180 degrees marks the expanded state.
        this.viewBinding.expandIcon.rotation = if (this.detailsExpanded) 180f else 0f
    }

    private fun bindSubtitle(receipt: Receipt) {
        // Hidden when the subtitle is null or blank.
        receipt.subtitle().let {
            with (viewBinding.subtitleText) {
                text = it
                isVisible = !it.isNullOrBlank()
            }
        }
    }

    private fun setupCancellation(receipt: Receipt) {
        when {
            // Only cancellation receipts get the negative amount and a link back to the receipt
            // they relate to.
            receipt.isCancellation() -> {
                runCatching {
                    findCommonActivity()?.resources?.getText(R.string.paymentReceiptHistoryDetail_see_original_receipt) as String?
                }.getOrNull()?.let { cancelledLabel ->
                    // A cancellation receipt shows its amount as negative
                    with (viewBinding.amountText) {
                        if (!text.contains("-")) {
                            text = "- ${text}"
                        }
                    }
                    with (viewBinding.cancelLink) {
                        // Prefers refundOf over cancellationOf, e.g. with refundOf null and
                        // cancellationOf 42, tapping loads receipt 42. Hidden in read-only mode or
                        // when both are null.
                        this.isVisible = !navArgs.readOnly && (receipt.refundOf ?: receipt.cancellationOf) != null
                        text = cancelledLabel
                        this.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        setSafeOnClickListener {
                            loadReceipt((receipt.refundOf ?: receipt.cancellationOf))
                        }
                    }
                }
            }
        }
    }

    private fun setupCancelled(receipt: Receipt) {
        when {
            // Shows the cancelled status and a link to the cancelling receipt. The three lookups
            // are nested, so any null leaves all views untouched.
            receipt.isCancelled() -> {
                runCatching {
                    findCommonActivity()?.resources?.getText(R.string.paymentReceipt_title_cancelled) as String?
                }.getOrNull()?.let { cancelledLabel ->
                    runCatching {
                        findCommonActivity()?.resources?.getText(R.string.paymentReceiptHistoryDetail_see_cancel_receipt) as String?
                    }.getOrNull()?.let { cancelledActionLabel ->
                        runCatching {
                            findCommonActivity()?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
                        }.getOrNull()?.let { color ->
                            with (viewBinding.statusText) {
                                this.visibility = View.VISIBLE
                                text = cancelledLabel
                                setTextColor(color)
                            }

                            with (viewBinding.cancelLink) {
                                // Hidden in read-only mode or when the cancelling receipt id is
                                // unknown.
                                this.isVisible = !this@ReceiptHistoryDetailFragment.navArgs.readOnly && receipt.cancelledBy != null
                                text = cancelledActionLabel
                                this.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                                setSafeOnClickListener {
                                    loadReceipt(receipt.cancelledBy)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title is hidden when blank.
     */
    private fun bindReceipt(receipt: Receipt) {
        val title = receipt.title()

        title.let {
            with (viewBinding.titleText) {
                text = it
                isVisible = !it.isNullOrBlank()
            }
        }

        val note = receipt.note()

        viewBinding.noteText.text = note
        // The note needs both non-blank text and the note flag. The divider shows when either the
        // title or the note has text, whatever the flag.
        viewBinding.noteText.isVisible = !note.isNullOrBlank() && FeatureFlags.RECEIPT_NOTE_SUPPORTED
        viewBinding.divider.isVisible = !title.isNullOrBlank() || !note.isNullOrBlank()
    }

    private fun showQrCode(bitmap: Bitmap) {
        // The bitmap is always set; the note flag plays no part here, and the QR flag alone
        // decides whether the image is visible.
        viewBinding.qrCodeImage.run {
            setImageBitmap(bitmap)
            isVisible = FeatureFlags.RECEIPT_QR_SUPPORTED

        }
    }
}
