/*
 * Shows a payment summary panel with the amount, title, card scheme logos, current date and time,
 * a cancel button and one action button that switches between retry and done. setup fills every
 * part once after inflation and stores the retry and done callbacks. updateButtons later wires the
 * action button to one of those callbacks, and applyCancelState switches the cancel button between
 * its enabled and disabled look. Every child lookup goes through getCachedView, which keeps
 * findViewById results in viewCache until clearViews empties it.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ui.ResourceIds.Id
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.KernelName

import java.util.Date
import java.util.LinkedHashMap

class PaymentSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Run by the action button once updateButtons is called with retried = true; only setup
     * assigns it.
     */
    private var doneListener: ((View?) -> Unit)? = null

    /**
     * True only when setup got an authorized receipt and DataManager.isReceiptActionHidden()
     * returned true; while true, setup hides the action button and updateButtons never shows it.
     */
    private var actionsEnabled = false

    /**
     * Run by the action button when updateButtons is called with retried = false.
     */
    private var retryListener: ((View?) -> Unit)? = null

    /**
     * Holds the enabled state last applied to the cancel button; init starts it at true.
     */
    private var cancelEnabled = false

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        // attachToRoot = true adds the layout's views as children of this LinearLayout, which lets
        // findViewById on this view reach them.
        LayoutInflater.from(context).inflate(R.layout.right_panel, this, true)

        this.cancelEnabled = true
    }

    fun setup(
        amount: Double?,
        title: String? = null,
        isReceipt: Boolean = false,
        isAuthorized: Boolean = false,
        onCancelListener: ((View?) -> Unit)? = null,
        onRetryListener: ((View?) -> Unit)? = null,
        onDoneListener: ((View?) -> Unit)? = null
    ) {
        // Computed before anything else so that the action button can be hidden at the end of
        // setup.
        this.actionsEnabled = isReceipt && isAuthorized && DataManager.Companion.isReceiptActionHidden()

        // Receipts use formatReceiptAmount and everything else uses formatAmount. A null amount
        // hides the title as well, so a title passed in still gets its text set but stays
        // invisible.
        if (amount != null) {
            if (isReceipt) {
                (getCachedView(Id.amountText) as TextView?)?.text = DataManager.Companion.formatReceiptAmount(amount)
            } else {
                (getCachedView(Id.amountText) as TextView?)?.text = DataManager.Companion.formatAmount(amount)
            }
        } else {
            getCachedView(Id.amountText)?.visibility = INVISIBLE
            getCachedView(Id.titleText)?.visibility = INVISIBLE
        }
        // An amount of 0.0 is formatted above and then hidden here. A null amount never matches,
        // because null == 0.0 is false.
        if (amount == 0.0) {
            getCachedView(Id.amountText)?.visibility = INVISIBLE
        }
        if (onCancelListener != null) {
            (getCachedView(Id.cancelButton) as Button?)?.setOnClickListener { fireCancelListener(onCancelListener, it) }
        } else {
            // Without a cancel callback the button is disabled but stays visible, because
            // enabledAmountDetails defaults to true.
            this.updateCancelButton(false)
        }
        title?.let { (getCachedView(Id.titleText) as TextView?)?.text = it }
        // Both callbacks are only stored here; the action button gets a click listener only when
        // updateButtons runs.
        this.doneListener = onDoneListener
        this.retryListener = onRetryListener

        // A scheme logo appears only when KernelSupport reports that kernel supported; otherwise
        // GONE frees its layout space.
        getCachedView(Id.mastercardLogo)?.visibility =
            if (KernelSupport.Companion.isSupported(KernelName.Mastercard)) VISIBLE else GONE
        getCachedView(Id.visaLogo)?.visibility = if (KernelSupport.Companion.isSupported(KernelName.Visa)) VISIBLE else GONE
        getCachedView(Id.amexLogo)?.visibility = if (KernelSupport.Companion.isSupported(KernelName.Amex)) VISIBLE else GONE
        getCachedView(Id.cbLogo)?.visibility = if (KernelSupport.Companion.isSupported(KernelName.CB)) VISIBLE else GONE
        // The remaining logos follow Boolean flags read reflectively from a resolved class
        val imageView = getCachedView(Id.firstOptionalLogo) as ImageView?
        imageView?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE
        val imageView2 = getCachedView(Id.secondOptionalLogo) as ImageView?
        imageView2?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE
        val imageView3 = getCachedView(Id.thirdOptionalLogo) as ImageView?
        imageView3?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE
        val imageView4 = getCachedView(Id.fourthOptionalLogo) as ImageView?
        imageView4?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE
        getCachedView(Id.optionalBadge)?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE
        val imageView5 = getCachedView(Id.fifthOptionalLogo) as ImageView?
        imageView5?.visibility =
            if ((ClassResolver.resolve(0, 3, '\u0000') as Class<*>).getField("").get(null) as Boolean) VISIBLE else GONE

        // The date and time texts share one Date so that both show the same instant.
        val date = Date()

        (getCachedView(Id.dateText) as TextView?)?.text = DateFormats.formatDate(date)
        (getCachedView(Id.timeText) as TextView?)?.text = DateFormats.formatTime(date)

        if (this.actionsEnabled) (getCachedView(Id.actionButton) as Button?)?.visibility = GONE
    }

    /**
     * A cache hit returns at once, and a miss falls back to findViewById. A null result is not
     * cached, so an absent id is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        var view = this.viewCache[id]
        if (view == null) {
            view = this.findViewById<View>(id)
            if (view == null) {
                return null
            }
            this.viewCache[id] = view
        }
        return view
    }

    fun clearViews() {
        // Later lookups call findViewById again, which picks up views that have been replaced
        // since they were cached.
        this.viewCache.clear()
    }

    /**
     * Example: (true, false) wires retryListener, shows the retry label, shows the action button
     * unless actionsEnabled is set, and makes cancel visible. (true, true) wires doneListener and
     * shows the done label, leaving cancel untouched. A null listener passes null to
     * setOnClickListener, which removes the previous listener.
     */
    fun updateButtons(shouldEnable: Boolean, retried: Boolean) {
        val listener = if (retried) doneListener else retryListener
        (getCachedView(Id.actionButton) as Button?)
            ?.setOnClickListener(
                listener?.let { action -> View.OnClickListener { fireRetryListener(action, it) } }
            )
        (getCachedView(Id.actionButton) as Button?)?.text =
            (if (retried) resources.getString(R.string.global_done) else resources.getString(
                R.string.global_retry
            ))
        (getCachedView(Id.actionButton) as Button?)?.visibility =
            if (shouldEnable && (!actionsEnabled)) VISIBLE else INVISIBLE
        if (shouldEnable && !retried) (getCachedView(Id.cancelButton) as Button).visibility = VISIBLE
    }

    /**
     * enable sets isEnabled and picks the disabled or normal tint, while enabledAmountDetails
     * alone chooses VISIBLE or GONE. The text stays white in both states.
     */
    private fun updateCancelButton(enable: Boolean, enabledAmountDetails: Boolean = true) {
        this.cancelEnabled = enable
        (getCachedView(Id.cancelButton) as Button?)?.visibility =
            if (enabledAmountDetails) VISIBLE else GONE
        (getCachedView(Id.cancelButton) as Button?)?.isEnabled = this.cancelEnabled

        if (!this.cancelEnabled) {
            (getCachedView(Id.cancelButton) as Button?)
                ?.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.button_cancel_disabled_payment
                )
            )
            (getCachedView(Id.cancelButton) as Button?)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else {
            (getCachedView(Id.cancelButton) as Button?)?.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_cancel_payment))
            (getCachedView(Id.cancelButton) as Button?)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }
    }

    /**
     * Public entry to updateCancelButton, with both flags defaulting to true.
     */
    fun applyCancelState(enable: Boolean = true, enabledAmountDetails: Boolean = true) {
        this.updateCancelButton(enable, enabledAmountDetails)
    }

    override fun onClick(v: View?) {
        // Runs whatever click listener is attached to v itself.
        v?.callOnClick()
    }

    companion object {
        /**
         * Both helpers only invoke the callback with the clicked view.
         */
        private fun fireCancelListener(listener: (View?) -> Unit, v: View?) = listener(v)
        private fun fireRetryListener(listener: (View?) -> Unit, v: View?) = listener(v)
    }
}
