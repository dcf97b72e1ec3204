/*
 * Hosts the point-of-sale payment start screen: it shows a looping splash animation, waits for the
 * POSActivity host to be ready, then connects the payment service and works out which payment
 * method to open before navigating on. The path runs from onViewCreated through setupViews and
 * initPaymentScreen into processPayment, which either hands off to submitPayment or shows an error
 * with a retry button. A one-second polling timer started in setupViews ends the screen with a
 * timeout error unless a payment is submitted or an error is shown first, since both clear the
 * timer. The timedOut flag, once set, blocks any later submission.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.cysafen.cbp.sps.app.POSActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

import kotlinx.android.synthetic.main.fragment_pos.*

import kotlin.math.sign

class PosFragment : Fragment() {

    private val refreshAction: () -> Unit = { refresh() }

    private val onItemSelected: (Item) -> Unit = { item ->
        currentItem = item
        if (isReady) {
            execute { proceed() }
        } else {
            // Checks again once after one second; if still not ready, marks the step as pending.
            Debouncer.debounce(decode(charArrayOf()).intern(), 1000L) {
                if (isReady) {
                    execute { proceed() }
                } else {
                    pendingProceed = true
                }
            }
        }
    }


    /**
     * Only onPause reads this flag, and it clears it there, so each true value skips exactly one
     * disconnect.
     */
    private var active: Boolean = false
    private var session: Item? = null
    /**
     * Set only by onTimeout and never cleared here, so after a timeout processPayment and
     * submitPayment return at once for the rest of this instance.
     */
    private var timedOut: Boolean = false
    private var refreshPending: Boolean = false
    /**
     * Start time of the running timeout window; null means no timer is running, and checkTimeout
     * stops rescheduling itself once it sees null.
     */
    private var lastTickMillis: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pos, container, false)
    }

    /**
     * Both conditions must hold: the fragment is visible and the host POSActivity reports
     * payment-ready; a missing or differently typed host counts as not ready.
     */
    private fun isProceedAllowed(): Boolean {
        if (!isVisible) return false
        return isPosActivityReady()
    }

    private fun isPosActivityReady(): Boolean {
        val activity = FragmentUtils.getActivity<POSActivity>(this) ?: return false
        return activity.isPaymentReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = FragmentUtils.getActivity<POSActivity>(this)

        // If the host is not yet initialized and ready, setup is deferred to doWhenReady; with no
        // POSActivity host at all, setup never runs.
        if (activity?.isInitialized() == true && isPosActivityReady()) {
            setupViews()
        } else {
            FragmentUtils.getActivity<POSActivity>(this)?.doWhenReady { setupViews() }
        }
    }

    private fun setupViews() {
        // The retry button cancels the payment on the host rather than retrying here.
        pos_splash_retry_button?.setOnClickListener {
            FragmentUtils.getActivity<POSActivity>(this)?.cancelPayment(null)
        }
        runIfAdded { initPaymentScreen() }
        pos_loading_summary_view?.setup(null, showDetails = false)
        (pos_splash_image?.drawable as? Animatable)?.start()
        (pos_splash_image?.drawable as? AnimatedVectorDrawable)?.registerAnimationCallback(
            object : Animatable2.AnimationCallback() {
                // Restarting on each end makes the splash animation loop until updateStatus or
                // submitPayment stops it.
                override fun onAnimationEnd(drawable: Drawable?) {
                    (pos_splash_image?.drawable as? Animatable)?.start()
                }
            }
        )
        if (refreshPending) {
            refreshPending = false
            runIfAdded { processPayment() }
        }
        // Starts the timer only when none is running, so a repeated setupViews call does not
        // restart a window that is already counting.
        if (lastTickMillis == null) {
            lastTickMillis = System.currentTimeMillis()
            checkTimeout()
        }
    }

    override fun onResume() {
        super.onResume()

        if (refreshPending) {
            refreshPending = false
            runIfAdded { processPayment() }
        }
    }

    override fun onPause() {
        super.onPause()
        // While active is set, the disconnect is skipped once
        if (active) {
            active = false
            return
        }
        // The callback passed to disconnect does nothing, so nothing here waits for the disconnect
        // to finish.
        PaymentFlow.disconnect(ConnectionCallback { })
    }

    private fun initPaymentScreen() {
        val activity = FragmentUtils.getActivity<POSActivity>(this)
        // Only the EXTERNAL mode runs the two guards below; each finishes the host with a failed
        // result and returns before any data is loaded.
        if (activity != null && activity.mode() == POSActivity.Mode.EXTERNAL) {
            // Static boolean flag on a class resolved at runtime
            val flagClass = ClassResolver.resolve(
                Color.argb(0, 0, 0, 0),
                4 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
            ) as Class<*>
            // Reads a static field through reflection, with a null receiver; a false value ends
            // the flow as a disabled feature.
            if (!(flagClass.getField("").get(null) as Boolean)) {
                val uiEvent = UiEvent(
                    UiEvent.ActionType.FEATURE_DISABLED,
                    decodeString(null, byteArrayOf(), null, 127 + (ViewConfiguration.getScrollBarSize() shr 8)).intern()
                )
                activity.finishWithResult(null, false, ErrorMessageResolver.resolve(uiEvent, ErrorMessageResolver.ErrorDetails.DEFAULT))
                return
            }
            if (activity.selectedOption() == null) {
                val uiEvent = UiEvent(
                    UiEvent.ActionType.MISSING_OPTION,
                    decodeString(null, byteArrayOf(), null, 127 - Gravity.getAbsoluteGravity(0, 0)).intern()
                )
                activity.finishWithResult(null, false, ErrorMessageResolver.resolve(uiEvent, ErrorMessageResolver.ErrorDetails.DEFAULT))
                return
            }
        }
        // The load callback may run off the main thread, so processPayment is posted to the UI
        // thread.
        DataManager.load(activity, LoadCallback { activity?.runOnUiThread { processPayment() } })
    }

    // Runs the block at once when the payment service is connected, otherwise after connecting
    private fun runIfAdded(block: () -> Unit) {
        // Returns silently if the fragment is detached, or if no host activity is available to
        // connect with.
        if (!isAdded) return
        if (!PaymentFlow.isConnected()) {
            val host = FragmentUtils.getFragmentActivity(this) ?: return
            PaymentFlow.connect(host, ConnectionCallback { block() }, DataManager.merchant()?.identifier())
            return
        }
        block()
    }

    /**
     * Tears the payment service down and initializes it again, then reruns processPayment on the
     * UI thread once connected.
     */
    fun reconnect() {
        if (!isAdded) return
        val activity = FragmentUtils.getActivity<BaseActivity>(this) ?: return
        PaymentFlow.reset(activity)
        PaymentFlow.initialize(
            activity,
            ConnectionCallback { activity.runOnUiThread { processPayment() } },
            DataManager.merchant()?.identifier()
        )
    }

    /**
     * Despite its name this runs once: it looks up the string resource and shows it as an error on
     * the UI thread.
     */
    private fun runEveryMinute(code: Int) {
        if (!isAdded) return
        activity?.runOnUiThread {
            val s = FragmentUtils.getFragmentActivity(this)?.resources?.getString(code)
            updateStatus(s)
        }
    }

    private fun updateStatus(s: String?) {
        // Stopping the timer here means an error shown by this method is never replaced by the
        // timeout message.
        resetTimer()
        pos_splash_image?.visibility = View.INVISIBLE
        (pos_splash_image?.drawable as? Animatable)?.stop()
        // A null message still shows the error view and retry button, with empty text.
        pos_splash_error_textview?.text = s ?: ""
        pos_splash_error_textview?.visibility = View.VISIBLE
        pos_splash_retry_button?.visibility = View.VISIBLE
    }

    private fun processPayment() {
        if (timedOut) return
        if (!isProceedAllowed()) return

        val activity = FragmentUtils.getActivity<POSActivity>(this)
        val amount = activity?.amount()
        val fee = activity?.tip()
        val extras = activity?.extras()
        val declared = activity?.selectedOption()

        // A missing amount is an error, while a missing tip, extras or selected option is passed
        // on as null.
        if (amount == null) { runEveryMinute(R.string.posFragment_error_noAmount); return }

        if (DataManager.requiresReturnUrl() && activity?.returnUrl() == null) {
            runEveryMinute(R.string.posFragment_error_noReturnUrl)
            return
        }

        val options = PaymentFlow.availableMethods()
        val only = activity?.paymentMethod()

        // With no method requested by the host, exactly one available method is opened directly;
        // zero or two or more go to method selection. For example, one available method is
        // submitted as is, and three lead to the selection screen.
        if (only == null) {
            if (options.size == 1) {
                val nav = options.first()
                submitPayment(nav, amount, fee, extras, declared)
            } else {
                submitPayment(null, amount, fee, extras, declared)
            }
            return
        }

        // A requested method is used only when the payment service offers it; otherwise the
        // unavailable-method error is shown.
        if (options.contains(only)) {
            submitPayment(only, amount, fee, extras, declared)
            return
        }

        runEveryMinute(R.string.posFragment_error_unavailableMethod)
    }

    private fun submitPayment(
        nav: NavAction?,
        amount: Double,
        fee: Double?,
        extras: HashMap<String, String>?,
        declared: String?,
    ) {
        // Repeats the guards because runIfAdded and the load callback can call in later, after a
        // timeout or after the fragment is hidden.
        if (timedOut) return
        if (!isProceedAllowed()) return

        // Stops the timeout window once a submission starts, so the timeout cannot fire after
        // navigation.
        resetTimer()

        pos_splash_image?.visibility = View.INVISIBLE
        (pos_splash_image?.drawable as? Animatable)?.stop()

        DataManager.setAmount(amount)
        if (fee != null) DataManager.setAdjustment(Adjustment(fee, false, true))
        DataManager.setExtras(extras)

        if (nav == null) {
            val controller = findNavController()
            val action = PaymentNavigation2.toMethodSelection()
            controller.navigate(action)
        } else {
            // The selected option is parsed as an Int, and a non-numeric string makes toInt throw;
            // a null option gives a null index.
            val index = declared?.toInt()
            val action = nav.directions(index)
            // A null directions result means the method cannot open for this index, so the
            // unavailable-method error is shown instead of navigating.
            if (action != null) {
                findNavController().navigate(action)
            } else {
                runEveryMinute(R.string.posFragment_error_unavailableMethod)
            }
        }
    }

    // Gives up after timeoutMillis, otherwise checks again one second later
    private fun checkTimeout() {
        val last = lastTickMillis ?: return
        if (!isAdded) return
        val now = System.currentTimeMillis()
        // With a window started at 1000 ms, the check at 16000 ms or later hits the 15 000 ms
        // limit and ends the flow; earlier checks post themselves again after one second.
        if (now >= last + timeoutMillis) {
            resetTimer()
            onTimeout()
            return
        }

        val tag = decodeString(null, byteArrayOf(), null, SystemClock.elapsedRealtimeNanos().sign + 126).intern()
        FragmentUtils.postDelayed(tag, 1000L) { checkTimeout() }
    }

    private fun resetTimer() { lastTickMillis = null }

    /**
     * The guard keeps the timeout error from being shown twice if checkTimeout fires again.
     */
    private fun onTimeout() { if (timedOut) return; timedOut = true; runEveryMinute(R.string.posFragment_error_timeout) }

    companion object {
        /**
         * These four key chars are passed to StringCipher.decryptBlock for every two-char block in
         * decode.
         */
        private const val KEY_0 = '\u0b71'
        private const val KEY_1 = '\u103e'
        private const val KEY_2 = '\u0fa3'
        private const val KEY_3 = '\u4f76'

        // Decrypts two chars at a time; the first decrypted char holds the string's length.
        private fun decode(chars: CharArray): String {
            // chars.size must be even, because each step reads chars[i + 1] as well as chars[i].
            val out = CharArray(chars.size)
            val block = CharArray(2)
            var i = 0
            while (i < chars.size) {
                block[0] = chars[i]
                block[1] = chars[i + 1]
                StringCipher.decryptBlock(block, KEY_0, KEY_1, KEY_2, KEY_3)
                out[i] = block[0]
                out[i + 1] = block[1]
                i += 2
            }
            // The first decrypted char is skipped, and the string is taken from index 1 with that
            // char's code as its length.
            return String(out, 1, out[0].code)
        }

        /**
         * Upper bound, in milliseconds, that checkTimeout allows between setupViews and a
         * submission or error.
         */
        private const val timeoutMillis = 15_000L

        private lateinit var cipherTable: CharArray
        private var cipherOffset: Int = 0
        private var cipherFlag: Boolean = false
        private var cipherReversed: Boolean = false

        init {
            // Runs once when the companion is first used, so the table fields are set before any
            // decodeString call.
            initCipher()
        }

        @JvmStatic
        fun getInstance(): PosFragment {
            // Returns a new fragment on each call; nothing is cached.
            return PosFragment()
        }

        private fun initCipher() {
            cipherTable = CharArray(0)

            // With cipherFlag set true here, decodeString takes its byte branch.
            cipherFlag = true
            cipherReversed = true
            cipherOffset = 0xB2
        }

        // Strings are stored as reversed indexes into cipherTable
        @JvmStatic
        private fun decodeString(
            chars: CharArray?,
            bytes: ByteArray?,
            ints: IntArray?,
            offset: Int,
        ): String {
            // Output char i comes from the input element at length - 1 - i: that element plus
            // offset indexes the table, and shift is subtracted from the entry found. For a
            // three-element input, output char 0 uses element 2, and output char 2 uses element 0.
            val table = cipherTable
            val shift = cipherOffset
            if (cipherFlag) {
                val length = bytes!!.size
                return CharArray(length) { i ->
                    table[bytes[length - 1 - i] + offset] - shift
                }.concatToString()
            }
            // Reached only when cipherFlag is false; then cipherReversed picks the char branch,
            // and otherwise the int branch is used, both subtracting offset instead of adding it.
            if (cipherReversed) {
                val length = chars!!.size
                return CharArray(length) { i ->
                    table[chars[length - 1 - i].code - offset] - shift
                }.concatToString()
            }
            val length = ints!!.size
            return CharArray(length) { i ->
                table[ints[length - 1 - i] - offset] - shift
            }.concatToString()
        }
    }
}
