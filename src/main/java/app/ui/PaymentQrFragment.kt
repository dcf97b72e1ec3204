package app.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import com.google.zxing.Result
import java.util.Date
import java.util.LinkedHashMap

/**
 * @class PaymentQrFragment
 * @brief Fragment handling QR code scanning and payment processing.
 *
 * This fragment provides the user interface and logic for scanning QR codes
 * and processing payment transactions. It manages camera permissions,
 * displays payment amounts, and interacts with the DataManager.
 *
 * @see Fragment
 */
class PaymentQrFragment : Fragment() {

    /**
     * @brief Pending payment amount.
     */
    private var amount: Double? = null

    /**
     * @brief Whether startScan has run for the current view.
     */
    private var scanStarted = false

    /**
     * @brief Whether the scanner was stopped in onStop and must start again in onStart.
     */
    private var restartScan = false

    /**
     * @brief Cache of views looked up by id.
     */
    val views: MutableMap<Int, View> = LinkedHashMap()

    /**
     * @brief Inflates the layout for the QR fragment.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view.
     * @param savedInstanceState Saved state bundle.
     * @return The root view of the inflated layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_payment_qr, container, false)

    /**
     * @brief Called immediately after onCreateView has returned.
     *
     * Checks for camera permissions and starts the scanning process
     * if permission is granted; otherwise requests the permission.
     *
     * @param view The root view of the fragment.
     * @param savedInstanceState Saved state bundle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (hostOf(this) as BusyHost?)?.setBusy(false)

        val activity = activityOf(this)
        val permissionToRequest = decrypt(
            intArrayOf(
                -1473575138, 1315861832, -622669199, 1532300710, -974271980, 515741160, -633143469,
                -1839370680, 1131960640, -507082331, 1495520968, -915183619, -1391596439, 2001255976
            ), 25
        ).intern()

        // A null activity is treated like a missing permission and goes to the request path.
        if (activity != null && ActivityCompat.checkSelfPermission(activity, permissionToRequest) == PackageManager.PERMISSION_GRANTED) {
            startScan()
        } else {
            // Registering here is allowed because onViewCreated runs before the fragment is
            // STARTED, and the launch may follow at once.
            val requestPermission: ActivityResultLauncher<String> = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                setFlag(this, isGranted)
            }
            requestPermission.launch(permissionToRequest)
        }
    }

    /**
     * @brief Called when the fragment is visible to the user.
     *
     * Retrieves the pending amount from the DataManager and updates the UI.
     * If no amount is set, navigates back.
     */
    override fun onResume() {
        super.onResume()
        val pendingAmount = DataManager.instance.getPendingAmount()
        if (pendingAmount != null) {
            (findCachedView(Ids.Views.amountTextId) as TextView).text =
                DataManager.instance.formatAmount(pendingAmount.toDouble())
            // Kept for processResult, which truncates it with toLong, so 12.75 becomes 12.
            amount = pendingAmount.toDouble()
        } else {
            // Without a pending amount there is nothing to pay, so the screen closes instead of
            // scanning.
            findNavController().popBackStack()
        }
    }

    override fun onStart() {
        super.onStart()
        if (restartScan) {
            restartScan = false
            startScan()
        }
    }

    /**
     * @brief Called when the fragment is no longer started.
     *
     * Stops the QR code scanner.
     */
    override fun onStop() {
        // Scanning stops whenever the fragment leaves the screen, so no result arrives while
        // hidden.
        super.onStop()
        restartScan = scanStarted
        (findCachedView(Ids.Views.viewFinderId) as ViewFinderView)
            .stopScanning()
    }

    /**
     * @brief Called when the view hierarchy is being removed.
     *
     * Clears the view cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned once the view is
        // recreated.
        clearViews()
        scanStarted = false
        restartScan = false
    }

    /**
     * @brief Starts the QR code scanning process.
     *
     * Sets the result handler and schedules the fade-in of the scanner view after 500 ms.
     */
    private fun startScan() {
        val handler = ScanResultCallback(this)
        val finder = findCachedView(Ids.Views.viewFinderId) as ViewFinderView

        finder.setResultHandler(handler)
        scanStarted = true
        // The delayed step touches views, so it is posted to the main looper rather than the
        // current thread.
        Handler(Looper.getMainLooper()).postDelayed(FadeInRunnable(this), 500L)
    }

    /**
     * @brief Returns the view with the given id, looking it up in the fragment's view once and caching it.
     *
     * @param id The view id.
     * @return The view, or null if there is no fragment view or no such view.
     */
    fun findCachedView(id: Int): View? {
        var cached = views[id]
        if (cached == null) {
            // Returns null before the view exists or after it is destroyed, and caches nothing
            // then.
            val root = view ?: return null
            cached = root.findViewById(id)
            // Misses are not cached, so a later call looks the id up again.
            if (cached != null) {
                views[id] = cached
            }
        }
        return cached
    }

    /**
     * @brief Clears the view cache.
     */
    fun clearViews() {
        views.clear()
    }

    companion object {
        /**
         * @brief Key words used by decrypt() (placeholder values).
         */
        @JvmStatic
        private var keyTable = intArrayOf(
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
        )

        @JvmStatic
        fun newInstance(): PaymentQrFragment = PaymentQrFragment()

        /**
         * @brief Handles the result of the camera permission request.
         *
         * Starts the QR scan if the permission was granted, otherwise navigates back.
         *
         * @param fragment The PaymentQrFragment instance.
         * @param flag Whether the permission was granted.
         */
        @JvmStatic
        fun setFlag(fragment: PaymentQrFragment, flag: Boolean?) {
            setUserVisibleHint(fragment, flag)
        }

        private fun setUserVisibleHint(fragment: PaymentQrFragment, isVisible: Boolean?) {
            // A null flag throws NullPointerException; the permission callback always passes a
            // non-null Boolean.
            if (isVisible!!) {
                fragment.startScan()
            } else {
                fragment.findNavController().popBackStack()
            }
        }

        /**
         * @brief Fades in the scanner view.
         */
        @JvmStatic
        fun show(fragment: PaymentQrFragment) {
            fadeIn(fragment)
        }

        private fun fadeIn(owner: PaymentQrFragment) {
            (owner.findCachedView(Ids.Views.viewFinderId) as ViewFinderView).also {
                it.reset()
                // Alpha is zeroed before the view turns visible so it never shows at full opacity
                // before the 1000 ms fade.
                it.alpha = 0.0f
                it.visibility = View.VISIBLE
                // Clears any listener left on the view's shared animator by an earlier animation.
                it.animate().alpha(1.0f).setDuration(1000).setListener(null)
            }
        }

        /**
         * @brief Handles the QR scan result.
         *
         * Logs the scanned data, stops the scanner, creates a payment transaction
         * and navigates with it.
         *
         * @param qrResult The scan result.
         */
        @JvmStatic
        fun onQrScanned(fragment: PaymentQrFragment, qrResult: Result) {
            processResult(fragment, qrResult)
        }

        private fun processResult(fragment: PaymentQrFragment, qrResult: Result) {
            decrypt(intArrayOf(-1931055603, -2066970063, -1841576320, -279088530, -604486859, -1116119280), 11)
                .intern().logI()
            (decrypt(intArrayOf(1555073065, -2120847540, -2031454534, -630059205), 5).intern() + qrResult.text).logI()
            (decrypt(intArrayOf(1779115185, -423048555, 1136578585, -412705890, -2031454534, -630059205), 9)
                .intern() + qrResult.barcodeFormat).logI()

            (fragment.findCachedView(Ids.Views.viewFinderId) as ViewFinderView)
                .stopScanning()

            fragment.findNavController().navigate(
                ActionFactory.actionByItem(
                    PaymentTransaction2(
                        null,
                        DataManager.instance.getStoreItem()?.getUserId()!!,
                        DataManager.instance.getCardInfo()?.getCardToken(),
                        null,
                        null,
                        fragment.amount!!.toLong(),
                        DataManager.instance.getSessionId(),
                        DeviceInfo.STANDARD.name,
                        formatDate(Date()),
                        true
                    )
                )
            )
        }

        /**
         * @brief Decodes an encoded string.
         *
         * Each pair of ints forms a block of four chars that is run through the block cipher
         * with a copy of the key table.
         *
         * @param data The encoded data.
         * @param length The number of chars of the result.
         * @return The decoded string.
         */
        private fun decrypt(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int holds two chars, its high 16 bits first and then its low 16 bits, so 14
            // ints give 28 chars and a length of 25 keeps the first 25.
            val out = CharArray(data.size shl 1)
            // Each call works on its own copy, so any change transform makes to the key never
            // reaches keyTable or later calls.
            val key = keyTable.clone()
            var i = 0
            // data must have an even size; an odd size makes data[i + 1] throw
            // ArrayIndexOutOfBoundsException on the last step.
            while (i < data.size) {
                // toChar keeps only the low 16 bits, so the shift selects the upper half of the
                // int.
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                block[2] = (data[i + 1] shr 16).toChar()
                block[3] = data[i + 1].toChar()
                BlockCipher.transform(block, key, false)
                val offset = i shl 1
                out[offset] = block[0]
                out[offset + 1] = block[1]
                out[offset + 2] = block[2]
                out[offset + 3] = block[3]
                i += 2
            }
            // length must not exceed twice data.size or String throws; chars past length are
            // dropped.
            return String(out, 0, length)
        }
    }
}
