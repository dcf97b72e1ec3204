/*
 * A compound button built on ConstraintLayout that shows a left label, an optional right label, a
 * separator and a tinted background. The init block reads colors and texts from the SplittedButton
 * styleable. Each setter of leftText, rightText and buttonEnabled, and each layout pass with
 * changed bounds, calls updateUi. updateUi rebuilds the texts, visibility, colors and tint from
 * these fields. Clicks on the inner button reach the caller's listener only while buttonEnabled is
 * true.
 */
package com.cysafen.cbp.sps.app.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.SplittedButtonBinding

class SplittedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: SplittedButtonBinding =
        SplittedButtonBinding.inflate(LayoutInflater.from(context), this, true)

    // Valeurs lues depuis les attributs sans rafraîchir l'affichage pendant l'initialisation
    private var leftTextValue: String? = null
    private var rightTextValue: String? = null

    var leftText: String?
        get() = leftTextValue
        set(value) {
            leftTextValue = value
            updateUi()
        }
    var rightText: String?
        get() = rightTextValue
        set(value) {
            rightTextValue = value
            updateUi()
        }
    /**
     * Also checked at click time in setOnClickListener, so disabling suppresses clicks as well as
     * changing colors.
     */
    var buttonEnabled: Boolean = true
        set(value) {
            field = value
            updateUi()
        }

    private var enabledTintColor: Int = 0
    private var disabledTintColor: Int = 0
    private var enabledTextColor: Int = 0
    private var enabledRightTextColor: Int = 0
    private var disabledTextColor: Int = 0
    private var disabledRightTextColor: Int = 0
    private var enabledBackgroundColor: Int = 0
    private var showSeparator: Boolean = false

    init {
        val baseButtonColor = ContextCompat.getColor(context, R.color.button_base)
        val baseDisabledButtonColor = ContextCompat.getColor(context, R.color.button_base_disabled)
        val baseTextColor = ContextCompat.getColor(context, R.color.button_text_base)
        val baseDisabledTextColor = ContextCompat.getColor(context, R.color.button_text_base_disabled)

        // Colors and texts are read by raw index into R.styleable.SplittedButton, so they depend
        // on the attribute order in that styleable. Any attribute that is absent falls back to the
        // base color resources read just above.
        context.theme.obtainStyledAttributes(attrs, R.styleable.SplittedButton, 0, 0).apply {
            try {
                enabledTintColor = getColor(3, baseButtonColor)
                disabledTintColor = getColor(0, baseDisabledButtonColor)
                enabledTextColor = getColor(4, baseTextColor)
                disabledTextColor = getColor(1, baseDisabledTextColor)
                enabledRightTextColor = getColor(5, baseTextColor)
                disabledRightTextColor = getColor(1, baseDisabledTextColor)
                enabledBackgroundColor = getColor(8, baseTextColor)
                leftTextValue = getString(6)
                rightTextValue = getString(7)
                // Separator visibility comes from a feature flag, not from XML attributes.
                showSeparator = FeatureFlags.SHOW_PAYMENT_BUTTON_SEPARATOR
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                recycle()
            }
        }
    }

    private fun updateUi() {
        val currencyText = context.resources.getText(R.string.global_chargeButton)

        binding.apply {
            // A null leftText falls back to the global_chargeButton string.
            leftTextView.text = leftText ?: currencyText
            rightTextView.text = rightText ?: ""

            var tintToSet: Int
            var rightTextColor: Int

            // Only null hides the right side; an empty rightText still leaves rightTextView
            // visible with no text.
            if (rightText == null) {
                rightTextView.visibility = View.GONE
                separatorView.visibility = View.GONE
            } else {
                rightTextView.visibility = View.VISIBLE
                if (!showSeparator) {
                    leftTextView.text = "${leftTextView.text} "
                } else {
                    separatorView.visibility = View.VISIBLE
                }
            }

            if (buttonEnabled) {
                separatorView.setBackgroundColor(enabledBackgroundColor)
                leftTextView.setTextColor(enabledTextColor)
                rightTextView.setTextColor(enabledRightTextColor)
                tintToSet = enabledTintColor
            } else {
                separatorView.setBackgroundColor(disabledTextColor)
                rightTextColor = disabledRightTextColor
                rightTextView.setTextColor(rightTextColor)
                leftTextView.setTextColor(disabledTextColor)
                tintToSet = disabledTintColor
            }

            // A single-color ColorStateList applies the same tint in every view state.
            backgroundView.backgroundTintList = ColorStateList.valueOf(tintToSet)
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The first layout pass reports changed as true, so values from attributes are displayed
        // then.
        if (changed) {
            updateUi()
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * The listener goes on the inner button, not on this view. The enabled check runs on each
     * click, so it uses the buttonEnabled value current at that moment.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.apply {
            buttonSplitedButton.setSafeOnClickListener {
                if (buttonEnabled) {
                    listener?.onClick(this@SplittedButton)
                }
            }
        }
    }
}
