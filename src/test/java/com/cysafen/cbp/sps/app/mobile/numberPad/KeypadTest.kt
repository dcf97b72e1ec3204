package com.cysafen.cbp.sps.app.mobile.numberPad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The amount keypad: each key reaches the listener as the digit it shows, erase as the right key. */
@RunWith(RobolectricTestRunner::class)
class KeypadTest {
    @Test
    fun keysReachTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val keypad = Keypad(activity)
        activity.setContentView(keypad)
        shadowOf(Looper.getMainLooper()).idle()
        val typed = mutableListOf<String>()
        keypad.setHandler(object : Keypad.KeypadListener {
            override fun onDigit(digit: String) { typed += digit }
            override fun onLeftClick() { typed += "left" }
            override fun onRightClick() { typed += "right" }
        })
        fun press(id: Int) = keypad.findViewById<KeypadButton>(id).findViewById<Button>(R.id.keypad_button_button).performClick()
        press(R.id.numberKeyboard_button7)
        press(R.id.numberKeyboard_button0)
        press(R.id.numberKeyboard_buttonLeft)
        press(R.id.numberKeyboard_buttonRight)
        assertEquals(listOf("7", "0", "00", "right"), typed)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text with real glyph widths
    fun longAmountShrinksToFitTheField() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val input = KeypadInput(activity)
        val width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        input.measure(width, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        input.layout(0, 0, 200, 400)
        val field = input.findViewById<TextView>(R.id.keypad_input_input)
        val fullSize = field.textSize
        "123456789".forEach { input.appendDigit(it.toString()) }
        assertTrue("${field.text} at ${field.textSize}px, full size $fullSize px", field.textSize < fullSize)
    }
}
