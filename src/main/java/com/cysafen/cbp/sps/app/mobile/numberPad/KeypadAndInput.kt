/*
 * Combines a Keypad with an amount field. Key taps arrive through the KeypadListener callbacks,
 * are filtered, and are appended to the field, and every change is reported to an optional
 * AmountListener. onRightClick erases the last digit and onLeftClick does nothing, because both
 * actions are fixed here. The add button reports the current amount and then clears it. Wiring to
 * the keypad and the add button happens in onLayout, so it is applied again on each layout pass.
 */
package com.cysafen.cbp.sps.app.mobile.numberPad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.databinding.KeypadAndInputLayoutBinding

class KeypadAndInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Keypad.KeypadListener {

    interface AmountListener {
        fun onValidate(amount: Double)
        fun onCancel()
        fun onAddAmount(amount: Double)
        fun onAmountChanged(amount: Double)
    }

    enum class ButtonAction {
        Validate,
        Cancel,
        Clear,
        Erase,
        None,
    }

    private val binding = KeypadAndInputLayoutBinding
        .inflate(LayoutInflater.from(context), this, true)

    private var handler: AmountListener? = null
    private var rightAction: ButtonAction = ButtonAction.Erase
    private var leftAction: ButtonAction = ButtonAction.None
    /**
     * Upper bound, compared against the field's value with the next digit included. A key that
     * would push the value above it is ignored.
     */
    var maxValue: Long = SoftPOSHelper.maxAuthorizedAmount()

    val amount get() = binding.amountField.getAmount()

    val string get() = binding.amountField.digits

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        binding.keypad.setHandler(this)
        binding.addButton.setOnClickListener { onAddClicked(it) }
    }

    /** Shows the transaction reference under the amount when [enabled], in the colour [color]. */
    fun setReference(enabled: Boolean, color: Int = R.color.accent, onDone: (String?) -> Unit) {
        binding.amountField.showReference(enabled, onDone, color)
    }

    fun setAddEnabled(value: Boolean) {
        binding.addButton.visibility = if (value)
            VISIBLE
        else
            GONE
    }

    /**
     * Truncates toward zero and feeds the whole number through onDigit one digit at a time. It
     * therefore appends to whatever is already typed, and each digit passes the same zero and
     * maximum checks. For 12.75 the field receives "1" and then "2".
     */
    fun setAmount(amount: Double) {
        amount.toInt().toString().replace(".", "").forEach { char ->
            onDigit(char.toString())
        }
    }

    /**
     * clear() runs before the assignment, so the reset is reported to the previous listener, if
     * any. The new listener receives no initial onAmountChanged.
     */
    fun setHandler(handler: AmountListener) {
        clear()
        this.handler = handler
    }

    private fun performAction(action: ButtonAction) {
        when(action) {
            // Validate passes the amount as it stands at the moment of the tap.
            ButtonAction.Validate -> handler?.onValidate(amount)
            ButtonAction.Cancel -> handler?.onCancel()
            ButtonAction.Erase -> erase()
            ButtonAction.Clear -> clear()
            ButtonAction.None -> {}
        }
    }

    override fun onLeftClick() {
        performAction(leftAction)
    }

    override fun onRightClick() {
        performAction(rightAction)
    }

    /**
     * Leading zeros are refused. With an empty field both "0" and "00" are ignored, so the first
     * accepted key is always a non-zero digit.
     */
    override fun onDigit(digit: String) {
        val length = binding.amountField.digits.length
        if ( (digit == "0" || digit == "00") && length == 0) return
        // parseWithDigit previews the value the field would hold after this key, so the limit is
        // checked before anything changes.
        if (binding.amountField.parseWithDigit(digit) > maxValue) return
        binding.amountField.appendDigit(digit)
        handler?.onAmountChanged(amount)
    }

    /**
     * Reports first; then clear() resets the field and sends onAmountChanged for the empty field.
     */
    private fun onAddClicked(view: View) {
        handler?.onAddAmount(amount)
        clear()
    }

    fun clear() {
        binding.amountField.reset()
        handler?.onAmountChanged(amount)
    }

    fun readAmount(soundEnable: Boolean, validateTextColor: Int = R.color.accent, onDone: (diff : String) -> Unit) {
        binding.amountField.readAmount(soundEnable, onDone, validateTextColor)
    }

    fun erase() {
        binding.amountField.deleteLastDigit()
        handler?.onAmountChanged(amount)
    }
}
