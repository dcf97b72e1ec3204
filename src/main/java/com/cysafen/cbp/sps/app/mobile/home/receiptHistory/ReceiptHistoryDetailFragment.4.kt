package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.findActivity
import com.cysafen.cbp.sps.app.helpers.navigate
import com.cysafen.cbp.sps.app.helpers.setDebouncedClickListener
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.DataManager
import y.Logger
import y.Master
import y.MasterAware
import y.NavigationHelper
import y.ReceiptDetailArgs
import y.ResultCallback

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    private var master: Master? = null

    private val navArgs : ReceiptDetailArgs by navArgs()

    private fun loadReceipt(receiptId: Int?) {
        // Without an id nothing is requested and no navigation happens.
        if (receiptId == null) {
            return
        }

        DataManager.getReceipt(receiptId, object : ResultCallback<Receipt> {

            override fun onFailure(failure: AppFailure) {
                // Failures are only logged; the user sees no message.
                val msg = "Get receipt failure: ${failure}"
                Logger.log(msg)
            }

            // A null receipt is ignored, leaving the screen in place.
            override fun success(data: Receipt?) {
                data?.let {
                    val action = NavigationHelper.toReceiptDirections(data, true)
                    navigate(this@ReceiptHistoryDetailFragment, action)
                }
            }
        })
    }


    // Label and visibility of the send button follow the configured send method.
    private fun setupSendMethod(receipt: Receipt) {

        val sendMethod = SendMethod.selected

        // getText returns a CharSequence, so the cast fails for styled text and the try yields
        // null. This default label applies only when no send method is selected.
        var textString: String? = try { findActivity()?.resources?.getText(R.string.paymentReceipt_sendBy) as String? } catch (e: Throwable) { null }
        if (sendMethod != null) {
            val head = try {
                findActivity()?.resources?.getText(R.string.paymentReceipt_sendByTitle) as String?
            } catch (e: Throwable) {
                null
            }
            val label = try {
                (findActivity()?.resources?.getText(sendMethod.paymentReceiptLabelRes) as String?)?.lowercase()
            } catch (e: Throwable) {
                null
            }
            // A null head or label is interpolated as the literal text "null".
            textString = "${head} ${label}"
        }

        viewBinding.sendButton.apply {

            text = textString
            // Visibility depends only on isSendEnabled, even when no send method is selected.
            isVisible = SendMethod.isSendEnabled

            setDebouncedClickListener {
                showReceipt(this@ReceiptHistoryDetailFragment, receipt)
            }
        }
    }

}
