/*
 * Turns taps on twelve keypad buttons into calls on one KeypadListener. The ten digit buttons send
 * their digit and the right button sends onRightClick. The left button sends either "00" or
 * onLeftClick, depending on leftEnabled. Click listeners are attached again on every layout pass.
 * setGlobalColor pushes one colour into every button's fields and child views, then asks each
 * button to refresh.
 */
package com.cysafen.cbp.sps.app.mobile.numberPad

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.KeypadLayoutBinding

class Keypad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface KeypadListener {
        fun onDigit(digit: String)
        fun onLeftClick()
        fun onRightClick()
    }

    private val binding = KeypadLayoutBinding
        .inflate(LayoutInflater.from(context), this, true)

    // while set, the left button types "00" instead of calling onLeftClick
    private var leftEnabled = true

    /**
     * Builds a new list on each call, ordered digits 0–9, then right, then left. The click wiring
     * and setGlobalColor both walk this same set.
     */
    private fun getListOfButton() = listOf(
        binding.numberKeyboardButton0,
        binding.numberKeyboardButton1,
        binding.numberKeyboardButton2,
        binding.numberKeyboardButton3,
        binding.numberKeyboardButton4,
        binding.numberKeyboardButton5,
        binding.numberKeyboardButton6,
        binding.numberKeyboardButton7,
        binding.numberKeyboardButton8,
        binding.numberKeyboardButton9,
        binding.numberKeyboardButtonRight,
        binding.numberKeyboardButtonLeft,
    )

    /**
     * While this is null, taps are dropped with no effect, because every callback goes through a
     * safe call.
     */
    private var handler: KeypadListener? = null

    fun getKeypadHandler(): KeypadListener? = handler

    /**
     * The right button is tested first. Any view that matches no digit id falls through to "00".
     * That includes a null view and the left button while leftEnabled is true.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.numberKeyboard_buttonRight -> handler?.onRightClick()
            v?.id == R.id.numberKeyboard_buttonLeft && !leftEnabled -> handler?.onLeftClick()
            else -> handler?.onDigit(
                when (v?.id) {
                    R.id.numberKeyboard_button0 -> "0"
                    R.id.numberKeyboard_button1 -> "1"
                    R.id.numberKeyboard_button2 -> "2"
                    R.id.numberKeyboard_button3 -> "3"
                    R.id.numberKeyboard_button4 -> "4"
                    R.id.numberKeyboard_button5 -> "5"
                    R.id.numberKeyboard_button6 -> "6"
                    R.id.numberKeyboard_button7 -> "7"
                    R.id.numberKeyboard_button8 -> "8"
                    R.id.numberKeyboard_button9 -> "9"
                    else -> "00"
                }
            )
        }
    }

    /**
     * Listeners are set here rather than once at construction, so they are applied again on every
     * layout pass. Each assignment replaces the one before it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        getListOfButton().forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Writes the colour into each button's colour fields and also straight into its text,
     * underline and icon views. refresh() then repaints from those fields, so both paths end with
     * the same colour.
     */
    fun setGlobalColor(color: Int) {
        getListOfButton().forEach {
            it.keypadButtonColor = color
            it.underlineColor = color
            it.findViewById<Button?>(R.id.keypad_button_button)?.setTextColor(color)
            it.findViewById<View?>(R.id.keypad_button_underline)?.setBackgroundColor(color)
            it.findViewById<ImageView?>(R.id.keypad_button_image)?.imageTintList =
                        ColorStateList.valueOf(color)
            it.refresh()
        }

    }

    fun setHandler(listener: KeypadListener?) { handler = listener }
}
