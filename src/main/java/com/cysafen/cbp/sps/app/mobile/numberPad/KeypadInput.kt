/*
 * A LinearLayout widget that keeps a typed amount as a digit string, shows it through DataManager
 * formatting with the currency symbol before or after it, and shrinks the text until it fits the
 * width. appendDigit, deleteLastDigit and reset change digits and then call refreshDisplay. Once
 * the widget is first laid out, each text change re-fits the font size. showReference separately
 * sets up an optional reference field that accepts a limited set of characters and folds into a
 * title row; onDone receives the entered value, or null when it is blank.
 */
package com.cysafen.cbp.sps.app.mobile.numberPad

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.hideKeyboardFromView
import androidx.core.view.doOnLayout
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.google.android.material.textfield.TextInputEditText

import java.util.regex.Pattern

import com.cysafen.cbp.sps.app.databinding.KeypadInputBinding

class KeypadInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent and attached at once, so every child view exists before
     * init runs.
     */
    private val binding: KeypadInputBinding = KeypadInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Never empty and starts at "0". Typed digits are appended to the string, so "0" then "5"
     * gives "05", which getAmount reads as 5.0.
     */
    var digits = "0"
        private set
    private var masked = false

    private var usesDataManager = false
    private var originalTextSize: Float?=null
    private var measurePaint: Paint? = null
    private var fitWatcherAdded = false

    init {
        usesDataManager = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // onLayout runs many times, and this flag makes sure only one fit watcher is ever added.
        if (fitWatcherAdded) return
        fitWatcherAdded = true

        binding.keypadInputInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                fitTextToWidth(s)
            }
        })


    }

    fun setGlobalColor(color: Int) {
        binding.keypadInputInput.setTextColor(color)
        binding.currencyPrefix.setTextColor(color)
        binding.currencySuffix.setTextColor(color)
    }

    fun getAmount(): Double = digits.toDouble()

   /**
    * Builds the candidate value without storing it, e.g. "12" plus "3" gives 123; toLong throws
    * NumberFormatException when the joined string is not a valid Long.
    */
   fun parseWithDigit(digit: String): Long {
        val newDigits = "$digits$digit"
       return newDigits.toLong()
    }

    fun appendDigit(digit: String) {
        digits = digits + digit
        refreshDisplay()
    }

    /** Shows the amount in the validation colour and hands its digits to onDone. */
    fun readAmount(soundEnable: Boolean, onDone: (String) -> Unit, validateTextColor: Int) {
        binding.keypadInputInput.setTextColor(ContextCompat.getColor(context, validateTextColor))
        onDone(digits)
    }

    fun reset() {
        digits = "0"
        refreshDisplay()
    }

    fun deleteLastDigit() {
        if (digits.length < 2) reset() else {
            digits = digits.substring(0, digits.length - 1)
            refreshDisplay()
        }
    }

    private fun refreshDisplay() {
        // usesDataManager is set in init, so the formatted branch is the one that runs.
        if (usesDataManager) {
            val symbol = DataManager.currencySymbolOrEmpty
            val sanitized = DataManager.formatAmountNoSpaces(getAmount())
            binding.keypadInputInput.setText(sanitized)

            // The sign test on the amount decides where the symbol goes: the prefix view when it
            // returns true, otherwise the suffix view. Only one of the two is visible at a time.
            if (DataManager.startsWithNonDigit(getAmount())) {
                binding.currencyPrefix.text = symbol
                binding.currencyPrefix.visibility = View.VISIBLE
                binding.currencySuffix.visibility = View.GONE
            } else {
                binding.currencyPrefix.visibility = View.GONE
                binding.currencySuffix.text = symbol
                binding.currencySuffix.visibility = View.VISIBLE
            }
        } else {
            binding.currencyPrefix.visibility = View.GONE
            binding.currencySuffix.visibility = View.GONE
            val display = if (masked) "*".repeat(digits.length) else digits
            binding.keypadInputInput.setText(display)
        }
    }

    private fun fitTextToWidth(sequence: CharSequence?) {
        val text = sequence?.toString() ?: return
        // The width comes from this whole layout minus its padding, not from the text field.
        // Before the first layout it is 0, and the method returns without changing the size.
        val availableWidth = width - paddingLeft - paddingRight
        if (availableWidth <= 0) return

        // The first size the field had is kept once, so every pass starts from it and the text can
        // grow back when digits are deleted.
        if (originalTextSize == null) originalTextSize = binding.keypadInputInput.textSize
        // Measuring uses a copy of the field's paint, so changing its size does not change the
        // live text.
        if (measurePaint == null) measurePaint = Paint(binding.keypadInputInput.paint)

        var scaleFactor = originalTextSize!!
        val minSize = 12f
        // Steps down 1px at a time until the text fits or reaches the 12px floor. For example,
        // from 48px, text that fits only at 40px ends at 40px, and text that never fits stops at
        // 12px.
        while (true) {
            measurePaint!!.textSize = scaleFactor
            val measuredWidth = measurePaint!!.measureText(text)
            if (measuredWidth <= availableWidth || scaleFactor <= minSize) break
            scaleFactor -= 1f
        }
        binding.keypadInputInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor)
    }

    fun showReference(visible:Boolean, onDone: (String?) -> Unit, color:Int){
        // INVISIBLE rather than GONE keeps the reference area's space in the layout when it is
        // hidden.
        binding.referenceScroll.visibility = if(visible) VISIBLE else INVISIBLE
        if(!visible) return
        val add = resources.getString(R.string.transaction_reference_add)
        val update = resources.getString(R.string.transaction_reference_update)
        val colorValue = ContextCompat.getColor( context, color)
        val colorStateListValue = ColorStateList.valueOf(ContextCompat.getColor(context, color))

        binding.referenceTitle.setTextColor(colorValue)
        binding.referenceIcon.imageTintList = colorStateListValue

        binding.referenceLayout.setSafeOnClickListener {
            binding.referenceLayout.visibility = GONE
            binding.referenceInputLayout.visibility = VISIBLE
            val referenceInput = binding.referenceInput
            // The cursor is placed only after the field has been laid out and one more message has
            // run, so the selection is set on the field as it is now shown.
            referenceInput.doOnLayout {
                referenceInput.post { moveCursorToEnd(referenceInput) }
            }
        }

        binding.referenceInputLayout.apply {
            visibility = VISIBLE
            setStartIconTintList(colorStateListValue)
        }

        val referenceField = binding.referenceInput

        referenceField.setText(DataManager.getPendingReference())

        // When a saved reference already exists, the field folds straight into the "update" title
        // and onDone receives it at once.
        if(!DataManager.getPendingReference().isNullOrBlank()){
            finishReferenceEdit(referenceField, update, onDone)
        }

        referenceField.apply {
            setTextColor(colorValue)
            setHintTextColor(colorValue)
            // All callbacks decline to create the selection action mode, so no copy, cut or paste
            // menu appears for this field.
            customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
                override fun onDestroyActionMode(mode: ActionMode?) {}
            }

            // The length limit always applies, and AllCaps is added only when the capsIsEnabled
            // resource is true.
            filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(CustomConfigManager.AppCustomizationIntConfig.TransactionReferenceMaxLength.getValue()),
            ).plus(
                if (referenceField.resources.getBoolean(R.bool.capsIsEnabled))  arrayOf<InputFilter>(InputFilter.AllCaps())  else arrayOf()
            )

            hint = if (text.isNullOrEmpty()) add  else null
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    hint = if (s.isNullOrEmpty()) add  else null
                }
                override fun afterTextChanged(s: Editable?) {}
            })


            // When the whole text fails the allowed-character pattern, only the last character is
            // deleted. For example, typing "!" after "ab" leaves "ab".
            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?): Unit {


                    val input = s.toString()
                    val lastChar = input.length

                    val pattern = Pattern.compile("^[a-zA-Z0-9-_\\s#@]+$")

                    if(lastChar > 0 && (!pattern.matcher(input).matches() && s != null)) s.delete(lastChar-1, lastChar)
                }

                override fun beforeTextChanged(cs: CharSequence?, pos: Int, before: Int, after: Int): Unit {
                }

                override fun onTextChanged(cs: CharSequence?, pos: Int, before: Int, count: Int): Unit {
                }

                })

            // Losing focus is the one place where an edit is committed: the keyboard is hidden and
            // finishReferenceEdit reports the value.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    clearFocus()
                    context?.hideKeyboardFromView(this)
                    finishReferenceEdit(this, update, onDone)
                }
            }

            setOnEditorActionListener { _, actionId, _ ->

                when (actionId) {
                    // The Done key only clears focus, and the focus listener above does the
                    // commit. Returning true consumes the action.
                    EditorInfo.IME_ACTION_DONE -> {
                        clearFocus()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }

    }


    private fun finishReferenceEdit(field: TextInputEditText, update: String,
                                    onDone: (String?) -> Unit) {
        // Blank text becomes null. The field then stays open, and onDone is still called with
        // null.
        val value = field.text.takeIf{ !it.isNullOrBlank() }?.toString()
        value?.let {
            binding.referenceInputLayout.visibility = GONE
            binding.referenceLayout.visibility = VISIBLE
            // The title shows the update label and the entered text, separated by " : ".
            binding.referenceTitle.text = ("$update : ${field.text}")
        }

        onDone(value)
    }

    private fun moveCursorToEnd(thisApply: TextInputEditText) {
        // A null text puts the cursor at 0.
        thisApply.setSelection(thisApply.text?.length ?: 0)
    }
}
