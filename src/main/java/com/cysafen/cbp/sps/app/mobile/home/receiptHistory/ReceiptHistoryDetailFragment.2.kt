package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.activityOrNull
import com.cysafen.cbp.sps.app.helpers.formatDate
import com.cysafen.cbp.sps.app.helpers.formatTime
import com.cysafen.cbp.sps.app.helpers.navigate
import com.cysafen.cbp.sps.app.helpers.parseDate
import com.cysafen.cbp.sps.app.modal.ModalPreAuth
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import ui.Master
import ui.MasterAware
import ui.NavigationHelper
import ui.ReceiptDetailArgs
import ui.ReceiptHistoryDetailBinding
import ui.viewBinding

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    companion object

    private var master: Master? = null

    private val navArgs by navArgs<ReceiptDetailArgs>()

    private val binding by viewBinding(ReceiptHistoryDetailBinding::bind)

    /**
     * Read once when the fragment is built, so a later change of user is not reflected.
     */
    private val userConfig: UserConfig? = DataManager.currentUser?.config

    private var detailsExpanded = false

    private fun updateReceiptDetails(receipt: Receipt, currency: String) {
        // Only an explicit false skips the update; a null isPreAuth still goes on.
        if (receipt.isPreAuth == false) return

        val preAuthStatus = receipt.preAuthStatus
        // Any label that can't be read as a String stops the update
        val amountPreAutoString = (try { activityOrNull?.resources?.getText(R.string.payment_amountPreAutoTitle) as? String } catch (e: Throwable) { null }) ?: return
        val closedDate = (try { activityOrNull?.resources?.getText(R.string.receipt_preAuth_closedDate) as? String } catch (e: Throwable) { null }) ?: return
        val initDate = (try { activityOrNull?.resources?.getText(R.string.receipt_preAuth_initDate) as? String } catch (e: Throwable) { null }) ?: return
        val preAuthClosed = (try { activityOrNull?.resources?.getText(R.string.receipt_preAuth_closedWithDebit) as? String } catch (e: Throwable) { null }) ?: return
        val preAuthClosedWithoutDebit = (try { activityOrNull?.resources?.getText(R.string.receipt_preAuth_closedWithoutDebit) as? String } catch (e: Throwable) { null }) ?: return


        val amountSuffix = receipt.amount?.let {
            DataManager.formatAmountInCurrency(it.toDouble(), currency)
        }

        // Formatting needs a Context, so a detached fragment gets a null date and no details
        // section.
        val date = receipt.dateString?.let { dateString ->
            context?.let { dateString.parseDate().formatDate(it) }
        }

        val time = receipt.dateString?.parseDate()?.formatTime()

        // Time is not part of the check and may still be null when details are shown.
        val hasDetails = amountSuffix != null && date != null
        var showAction = preAuthStatus.isOpen
        binding.detailsGroup.isVisible = hasDetails
        binding.statusText.isVisible = true
        binding.statusText.text = if(hasDetails) closedDate else initDate
        binding.titleText.text = amountPreAutoString
        binding.actionButton.isVisible = showAction

        // Overrides the title set above, so the order of these blocks decides which label shows.
        if(hasDetails) {
            binding.titleText.text = preAuthClosed
            binding.amountText.text = amountSuffix
            binding.dateText.text = date
            binding.timeText.text = time
        }

        // Runs last, so either closed status replaces any earlier title, and the refunded amount
        // always reads as zero in the given currency.
        if(preAuthStatus.isClosedWithDebit || preAuthStatus.isClosedWithoutDebit) {
            binding.titleText.text = preAuthClosedWithoutDebit
            binding.refundedAmountText.text = DataManager.formatAmountInCurrency(0.0, currency)
        }

        // The listener is only attached while the pre-auth is open; otherwise the button stays
        // hidden.
        if(showAction) {
            binding.actionButton.setOnClickListener {
                val action = NavigationHelper.toPreAuthDetails(receipt)
                navigate(action)
            }
        }

    }
    
    private fun setupPreAuthProgressAction(receipt: Receipt) {
        // The progress result is forwarded only while the fragment is still added, since it can
        // arrive after it has gone.
        ModalPreAuth.showDone(activity) { callback ->
            SoftPOSHelper.showProgress(
                receipt,
                DataManager.currentUser
            ) { result ->
                if (isAdded) callback.onResult(result)
            }
        }
    }
}
