/*
 * Takes a cash payment. onResume reads the amount due from DataManager.totalTipAmount, the keypad
 * reports what the customer handed over, and the charge button is enabled only once that covers
 * the amount due. Charging an exact amount records a cash transaction and opens the result screen.
 * A larger amount first shows the change in a dialog, and its done button then records the
 * payment. Without an amount due, the screen pops itself.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentCashBinding
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.TransactionInfo
import java.util.Date
import kotlin.jvm.JvmStatic
import ui.TransactionNavigation

class PaymentCashFragment : Fragment(R.layout.fragment_payment_cash),
    KeypadAndInput.AmountListener {

    companion object {
        @JvmStatic
        fun newInstance(): PaymentCashFragment {
            return PaymentCashFragment()
        }
    }

    private val viewBinding by viewBinding(FragmentPaymentCashBinding::bind)
    /**
     * Null until onResume finds an amount due; while it is null, submitPayment returns at once and
     * the charge button stays disabled.
     */
    private var requiredAmount: Double? = null

    private fun submitPayment(forceSubmit: Boolean = false) {
        val required = requiredAmount ?: return
        val input = viewBinding.keypadAndInput.amount
        // An exact payment, or a confirmed change dialog, records the transaction. For example,
        // 1000.0 due and 1500.0 handed over falls through to a change of 500.0.
        if (required == input || forceSubmit) {
            // A current user with an id is required here; the merchant id may be null.
            val uid = DataManager.currentUser?.id!!
            val mid = DataManager.currentMerchant?.id

            // The amount due is truncated to a Long (1000.9 becomes 1000) and stamped with the
            // current time in ISO form.
            val transactionInfo = TransactionInfo(
                null,
                uid,
                mid,
                null,
                null,
                required.toLong(),
                SoftPOSHelper.currency().code,
                "Cash",
                Date().formatIsoDateTime(),
                true
            )
            navigateSafely(TransactionNavigation.navigateTo(transactionInfo))
            return
        }
        val change = input - required
        showChangeDialog(change)
    }

    /**
     * Returns without a dialog when no CommonActivity is found. The dialog can be dismissed
     * without recording anything; only its done button submits.
     */
    private fun showChangeDialog(change: Double) {
        val context = this@PaymentCashFragment.findCommonActivity() ?: return

        val dialog = Dialog(context, R.style.DialogBox)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setContentView(R.layout.dialog_payment_cash)
        }

        dialog.findViewById<TextView>(R.id.paymentCash_dialog_amount)
            ?.text = DataManager.formatMinorAmount(change)

        dialog.findViewById<Button>(R.id.paymentCash_dialog_doneButton)?.setSafeOnClickListener {
            dialog.dismiss()
            submitPayment(true)
        }

        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        val totalAmount = DataManager.totalTipAmount
        if (null != totalAmount) {
            requiredAmount = totalAmount
            viewBinding.amountText.text = DataManager.formatMinorAmount(totalAmount)
            return
        }
        // With no amount due there is nothing to collect, so the screen pops back.
        this@PaymentCashFragment.findNavControllerSafe()?.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        viewBinding.keypadAndInput.apply {
            setHandler(this@PaymentCashFragment)
            setAddEnabled(false)
        }

        viewBinding.chargeButton.apply {
            // No label when the string resource cannot be read
            leftText = try {
                this@PaymentCashFragment.findCommonActivity()?.resources?.getText(R.string.global_chargeButton) as String?
            } catch (e: Throwable) {
                null
            }
            setSafeOnClickListener {
                submitPayment()
            }
            // Starts disabled; onAmountChanged enables it once the entered amount reaches the
            // amount due.
            buttonEnabled = false
        }
    }

    override fun onAddAmount(amount: Double) {}

    override fun onAmountChanged(amount: Double) {
        // The button is disabled first so that an unknown amount due keeps it disabled. For
        // example, with 1000.0 due, it is enabled for 1000.0 or more.
        viewBinding.chargeButton.buttonEnabled = false
        val required = requiredAmount ?: return
        viewBinding.chargeButton.buttonEnabled = amount >= required
    }

    override fun onValidate(amount: Double) {}

    override fun onCancel() {}
}
