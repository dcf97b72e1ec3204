/*
 * Lets the user scan a QR code to start a payment, then opens the transaction result screen with
 * the scanned payment's details. The camera permission is checked when the view is created: if it
 * is granted, scanning starts; if it is denied, the screen closes. Starting the scan only sets up
 * the result handler and schedules the camera through a main-thread handler. onStart and onStop
 * restart and stop the camera across visibility changes. onResume reloads the amount from
 * DataManager and leaves the screen when none is stored.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentQrBinding
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.TransactionInfo
import java.util.Date
import ui.Logger2
import ui.PaymentQrDirections

/**
 * Here we scan a QR code to start a QR payment
 */
class PaymentQrFragment : Fragment() {
    private val viewBinding by viewBinding(FragmentPaymentQrBinding::bind)

    /**
     * Set from DataManager.totalTipAmount on each resume and asserted non-null when a QR result
     * arrives.
     */
    private var amount: Double? = null

    /**
     * Becomes true once startScanning has run, so onStart restarts the camera only after
     * permission was granted.
     */
    private var scanningStarted = false

    /**
     * Main-looper handler, so the delayed camera start runs on the UI thread; removing the same
     * runnable before each post keeps at most one start pending.
     */
    private val scannerHandler = Handler(Looper.getMainLooper())

    private val showScannerRunnable = Runnable { showScannerWithFade() }

    private fun startScanning() {
        // Runs when a code is decoded: it logs the raw text and format, stops the camera and opens
        // the transaction result screen.
        viewBinding.scannerView.setResultHandler { result ->
            Logger2.log("QR received")
            Logger2.log("Raw: ${result.text}")
            Logger2.log("Barcode: ${result.barcodeFormat}")
            viewBinding.scannerView.stopCamera()

            // The !! throws if no user is stored, while the merchant id may be null and is passed
            // as it is.
            val merchantId = DataManager.currentUser?.id!!
            val merchant = DataManager.currentMerchant?.id
            // The transaction carries the amount truncated toward zero by toLong (1250.0 becomes
            // 1250, 12.7 becomes 12), the currency code, the literal "QR" type and the current
            // time in ISO format.
            navigateSafely(
                PaymentQrDirections.actionToTransactionResult(
                    TransactionInfo(
                        null,
                        merchantId,
                        merchant,
                        null,
                        null,
                        amount!!.toLong(),
                        SoftPOSHelper.currency().code,
                        "QR",
                        Date().formatIsoDateTime(),
                        true,
                    )
                )
            )
        }
        scanningStarted = true
        scannerHandler.removeCallbacks(showScannerRunnable)
        // The camera starts 500 ms later, not at once.
        scannerHandler.postDelayed(showScannerRunnable, 500)
    }

    private fun showScannerWithFade() {
        viewBinding.scannerView.apply {
            startCamera()
            // The scanner starts fully transparent and animates to opaque over 1000 ms; the null
            // listener clears any listener left on the animator.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_qr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // enable menu (material action bar)
        setHasOptionsMenu(true)

        val activity = findCommonActivity()
        when {
            activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                startScanning()
            }
            else -> {
                // Reached when there is no host activity or the camera is not granted; denial pops
                // this screen off the back stack.
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                    if (isGranted) {
                        startScanning()
                    } else {
                        findNavControllerSafe()?.popBackStack()
                    }
                }.launch(Manifest.permission.CAMERA)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start after onViewCreated, this replaces the start already posted by
        // startScanning instead of adding a second one.
        if (scanningStarted) {
            scannerHandler.removeCallbacks(showScannerRunnable)
            scannerHandler.postDelayed(showScannerRunnable, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops any pending start so the camera is not opened while the fragment is stopped.
        scannerHandler.removeCallbacks(showScannerRunnable)
        viewBinding.scannerView.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // With no stored total, the screen is popped and the return leaves onResume itself,
        // because also is inline; amount keeps its old value and the text is not updated.
        amount = DataManager.totalTipAmount.also { amount ->
            if (amount == null) {
                findNavControllerSafe()?.popBackStack()
                return
            }
            viewBinding.amountText.text = DataManager.formatMinorAmount(amount)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PaymentQrFragment()
    }
}
