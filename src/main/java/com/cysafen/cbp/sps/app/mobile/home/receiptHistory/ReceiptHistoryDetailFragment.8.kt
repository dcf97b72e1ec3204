package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentReceiptHistoryDetailBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.isTabletLayout
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.FeatureFlags
import ui.Logger2
import ui.Master
import ui.MasterAware
import ui.ReceiptDetailArgs
import ui.ResultCallback

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    private val viewBinding by viewBind(FragmentReceiptHistoryDetailBinding::inflate)

    val userConfig:UserConfig? = null

    lateinit var receipt: Receipt
    private val navArgs: ReceiptDetailArgs by navArgs()

    private var master: Master? = null

    override fun setMaster(master: Master) {
        this.master = master
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutWidth()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosting activity, or null when it is missing, of another type or in tablet layout
        val commonActivity = try {
            checkNotNull(activity as? CommonActivity).takeUnless { isTabletLayout(it) }
        } catch (e: Throwable) {
            null
        }
        // Tied to the view lifecycle, so the items show only while the view is resumed and go away
        // when it is destroyed; tablet layouts get no items here.
        commonActivity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Must be set before onResume, which reads receipt.id; onViewCreated always runs before
        // it.
        receipt = navArgs.receipt
        displayReceipt()
    }

    override fun onResume() {
        super.onResume()
        val commonActivity = try {
            // checkNotNull throws when the activity is not a CommonActivity; the catch turns that
            // into null.
            checkNotNull(activity as? CommonActivity).takeUnless { isTabletLayout(it) }
        } catch (e: Throwable) {
            null
        }
        commonActivity?.let {
            it.supportActionBar?.show()
            it.setFullScreen(false)
        }

        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isTabletLayout(it) }
        } catch (e: Throwable) {
            null
        }
        // Runs only for a MainActivity host in phone layout.
        mainActivity?.resetSession()

        // Reloads on every resume. A non-null result replaces the receipt and redraws; a null
        // result keeps the current one, and a failure is only logged.
        DataManager.loadReceipt(receipt.id, object : ResultCallback<Receipt> {
            override fun onFailure(failure: AppFailure) {
                Logger2.error("Get receipt failure: $failure")
            }

            override fun success(value: Receipt?) {
                value?.let {
                    receipt = it
                    displayReceipt()
                }
            }
        })

        updateLayoutWidth()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (FeatureFlags.SHOW_CREDIT_ON_RECEIPT_TOOLBAR) {
            val creditItem = menu.findItem(R.id.mainMenuReceiptCredit)
            // Credit and debit items are exclusive: exactly one is visible.
            creditItem.isVisible = navArgs.receipt.isCreditCard()
            val debitItem = menu.findItem(R.id.mainMenuReceiptDebit)
            debitItem.isVisible = navArgs.receipt.isCreditCard().not()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.mainMenuShare -> {
                // Shares the latest receipt, which may be the reloaded copy.
                sendReceipt(receipt)
                true
            }

            else -> false
        }
    }

    private fun updateShareButton(receipt: Receipt) {
        val url = DataManager.buildReceiptUrl(receipt)

        val shareButton = viewBinding.openLinkButton
        // A null or blank URL hides the button, so its listener cannot fire.
        if(url.isNullOrBlank()) {
            shareButton.visibility = View.GONE
        } else {
            shareButton.visibility = View.VISIBLE
        }
        shareButton.setOnClickListener {
            val i = Intent("android.intent.action.VIEW")
            i.setData(Uri.parse(url))
            startActivity(i)
        }
    }


}
