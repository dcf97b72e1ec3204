/*
 * A compound key made of a text button, an underline view and an icon image. Its text, colours and
 * icon are read from styled attributes once, at construction, and kept in fields. refresh() copies
 * those fields onto the child views and runs on every layout pass. Changes made through the fields
 * therefore take effect on the next layout or on an explicit refresh. Clicks on the inner button
 * are reported as clicks on this whole view.
 */
package com.cysafen.cbp.sps.app.mobile.numberPad

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.KeypadButtonLayoutBinding
import ui.KeypadStyleables

class KeypadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = KeypadButtonLayoutBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Read from a boolean resource, so the underline setting is the same for every key. refresh
     * shows the underline only when this is true and no icon is set.
     */
    private val showUnderline: Boolean? = context.resources.getBoolean(R.bool.keypad_show_underline)

    private var text: String? = null

    private var icon: Drawable? = null

    var keypadButtonColor: Int = 0

    var underlineColor: Int = 0

    /**
     * Colour defaults cascade. The text colour falls back to the keypad_button_color resource, and
     * the underline colour falls back to whatever text colour was resolved. The recycle in finally
     * releases the typed array even if reading throws.
     */
    init {
        val styleable = context.theme.obtainStyledAttributes(
            attrs,
            KeypadStyleables.KeypadButtonStyleable.attributes,
            0, 0
        )
        try {
            val defaultColor = context.getColor(R.color.keypad_button_color)
            // attribute indices within the KeypadButton styleable
            text = styleable.getString(3)
            keypadButtonColor = styleable.getColor(
                1,
                defaultColor
            )
            underlineColor = styleable.getColor(
                4,
                keypadButtonColor
            )
            icon = styleable.getDrawable(2)
        } finally {
            styleable.recycle()
        }
    }

    /**
     * The icon and the tint are resource ids, and the tint is resolved through ContextCompat.
     * Passing null hides the image and restores the underline according to showUnderline. A
     * non-null icon clears the text and hides the underline.
     */
    private fun applyIcon(icon: Int?, iconTint: Int? = null) {
        if (icon == null) {
            binding.keypadButtonImage.visibility = INVISIBLE
            binding.keypadButtonUnderline.visibility = if (showUnderline == true) VISIBLE else INVISIBLE
        }
        else {
            binding.keypadButtonImage.visibility = VISIBLE
            binding.keypadButtonButton.text = null
            binding.keypadButtonUnderline.visibility = INVISIBLE
            binding.keypadButtonImage.setImageResource(icon)

            if (iconTint != null) {
                binding.keypadButtonImage.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, iconTint))
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        refresh()
    }

    /**
     * Forwards the inner button's clicks with this KeypadButton as the view, so a listener sees
     * the outer view's id. Keypad.onClick depends on this to tell the keys apart.
     */
    override fun setOnClickListener(l: OnClickListener?) = binding.keypadButtonButton.run {
        setOnClickListener {
            l?.onClick(this@KeypadButton)
        }
    }

    /**
     * A non-null text switches the key out of icon mode through applyIcon.
     */
    fun setText(text: String?) {
        this.text = text
        binding.keypadButtonButton.text = text
        if (text != null) {
            applyIcon(null, null)
        }
    }

    /**
     * Overwrites the child views from the fields, so any colour set directly on the children is
     * replaced here by keypadButtonColor and underlineColor. An icon takes precedence over the
     * underline.
     */
    fun refresh() = binding.run {
        keypadButtonButton.text = text
        keypadButtonButton.setTextColor(keypadButtonColor)
        keypadButtonUnderline.setBackgroundColor(underlineColor)
        keypadButtonUnderline.visibility = if (showUnderline == true) VISIBLE else INVISIBLE
        keypadButtonImage.imageTintList = ColorStateList.valueOf(keypadButtonColor)

        icon?.let {
            keypadButtonImage.setImageDrawable(it)
            keypadButtonUnderline.visibility = INVISIBLE
        } ?: run {
            keypadButtonImage.visibility = INVISIBLE
        }
    }

}
