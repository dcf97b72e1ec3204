/*
 * Lets the user edit three preset tip values, each either a percentage or a currency amount, and
 * save them to the current user's config. In onViewCreated each stored TipsConfig is paired with
 * one of three inputs; then listeners are attached and the stored values are written into the
 * fields. A TextWatcher passes every edit through formatAmountInput, which keeps the bare number
 * in the input's text and adds the symbol. Focus changes, keyboard actions and layout passes all
 * call scheduleValidation, which shows or dismisses error balloons. Confirm converts the fields
 * back into config values, saves them and leaves the screen.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.tips

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.pxToDp
import com.cysafen.cbp.sps.app.helpers.createBalloon
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.google.android.material.textfield.TextInputEditText
import ui.NavigationTarget
import ui.Master
import ui.MasterAware
import com.cysafen.cbp.sps.app.databinding.SettingsTipsAmountBinding
import ui.TipsInput

class SettingsTipsAmountFragment :
    Fragment(R.layout.fragment_settings_tips_amount),
    MasterAware {
    private val viewBinding by viewBinding(SettingsTipsAmountBinding::bind)
    /**
     * Kept so the same listener can be removed in onPause and on leaving the screen, and re-added
     * in onResume.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Null until onViewCreated runs; validation, confirm and onResume treat null as having no
     * fields.
     */
    private var tipsHolders: List<TipsHolder>? = null

    /**
     * Assigned in onViewCreated, so onPause and validation rely on the view having been created
     * first.
     */
    private lateinit var inputs: List<TipsInput>
    /**
     * Only set through setMaster; a non-null value at view creation switches to the tablet layout.
     */
    private var master: Master? = null

    /**
     * Must be assigned before confirm is tapped in tablet landscape, or reading it throws.
     */
    lateinit var confirmCallback: () -> Unit

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        inputs =
            listOf(
                TipsInput(viewBinding.tipsOptionOne, viewBinding.tipsOptionOneField),
                TipsInput(viewBinding.tipsOptionTwo, viewBinding.tipsOptionTwoField),
                TipsInput(viewBinding.tipsOptionThree, viewBinding.tipsOptionThreeField),
            )

        // The user config is dereferenced with !!, so a signed-in user with loaded config is
        // required; each config takes the input at the same position.
        val tipsConfigs =
            DataManager.currentUser?.userConfig!!.tips()
                .mapIndexed { index, tipsConfig -> TipsHolder(inputs[index], tipsConfig) }

        tipsHolders = tipsConfigs

        val currencySymbol = DataManager.currencySymbolOrEmpty
        // Both values are forced non-null, so DataManager must have currency data before this view
        // is created.
        val symbolOnRight = DataManager.amountEndsWithSymbol!!
        val minorUnit = DataManager.minorUnit2!!

        viewBinding.textUpdateUnit.setSafeOnClickListener {
            // Removes the validation listener and any open balloons before navigating, so no error
            // popup is left over the next screen.
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            inputs.forEach { dismissBalloon(it) }
            navigateSafely(NavigationTarget.tipsUnit())
        }

        inputs.forEachIndexed { index, input ->
            val hint =
                try {
                    findCommonActivity()?.resources?.getText(R.string.global_option) as String?
                } catch (_: Throwable) {
                    null
                }
            // The label is followed by a 1-based position, so the third field (index 2) reads as
            // option 3.
            input.layout.hint = "$hint ${index + 1}"
        }

        viewBinding.tipsConfirm.setSafeOnClickListener {
            tipsHolders?.forEach { tips ->
                val percent = tips.config.isPercent
                val symbol = if (percent) "%" else currencySymbol
                // Strips the display symbol the formatter added, so "12 %" becomes "12".
                val text = tips.input.editText.text?.toString()?.replace(symbol, "")?.trim()?.toString()
                // An empty field falls back to 5, 10 or 15 depending on its position
                val value =
                    if (text.isNullOrEmpty()) {
                        ((tipsHolders!!.indexOf(tips) + 1) * 5).toDouble()
                    } else {
                        text.toDoubleOrNull() ?: 0.0
                    }

                // Amounts are stored in minor units: with a factor of 100, "2.50" is stored as
                // 250.0; percentages are stored as typed.
                tips.config.value = if (percent) value else value * SoftPOSHelper.getMinorUnitFactor()
            }

            DataManager.saveUserConfig {}

            val commonActivity =
                try {
                    // If the host is not a CommonActivity, checkNotNull throws, the catch yields
                    // null, and the code takes the back-stack branch.
                    checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
                } catch (_: Throwable) {
                    null
                }

            if (commonActivity?.isTabletLandscape() == true) {
                confirmCallback()
            } else {
                // Pops back to the amount screen and keeps it on the stack (inclusive is false).
                findNavControllerSafe()?.popBackStack(R.id.amountFragment, false)
            }
        }

        tipsHolders?.forEach { tipsHolder ->
            tipsHolder.input.editText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // formatAmountInput calls setText, which re-enters this watcher; the
                        // before == after check in formatAmountInput ends the loop once the new
                        // text has the same length as the text it replaces.
                        formatAmountInput(
                            symbol = currencySymbol,
                            minorUnit = minorUnit,
                            symbolOnRight = symbolOnRight,
                            fragment = this@SettingsTipsAmountFragment,
                            input = tipsHolder.input,
                            config = tipsHolder.config,
                            text = s,
                            before = before,
                            after = count,
                        )
                    }
                },
            )
            tipsHolder.input.editText.setOnFocusChangeListener { v, hasFocus ->
                handleFocusChange(
                    fragment = this,
                    symbolOnRight = symbolOnRight,
                    holder = tipsHolder,
                    v = v,
                    hasFocus = hasFocus,
                )
            }
            tipsHolder.input.editText.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(this, v, actionId, event)
            }
            // setText here also fires the watcher, so the stored value gets its symbol through
            // formatAmountInput.
            displayConfigValue(tipsHolder.input.editText, tipsHolder.config, minorUnit)
        }

        if (master != null) showTabletLayout()

        // Runs validation after every layout pass of the container, so balloons follow the current
        // field contents.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener { scheduleValidation() }
        viewBinding.tipsContainer.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun showTabletLayout() {
        // On a tablet the fragment sits in a master pane, so it gets an opaque background and its
        // own title, and the unit link is hidden.
        view?.background =
            AppCompatResources.getDrawable(
                viewBinding.textUpdateUnit.context,
                R.color.white,
            )
        viewBinding.textUpdateUnit.visibility = View.GONE
        viewBinding.tabletContent.visibility = View.VISIBLE
        viewBinding.tabletTitle.text = resources.getString(R.string.tips_settings_options_tablet)
    }

    override fun setMaster(master: Master) {
        this.master = master
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener and the balloons here keeps popups and validation from outliving
        // the visible fragment.
        viewBinding.tipsContainer.viewTreeObserver
            ?.removeOnGlobalLayoutListener(layoutListener)
        inputs.forEach { dismissBalloon(it) }
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding stops the listener from being registered twice when onResume runs
        // again.
        layoutListener?.let { listener ->
            viewBinding.tipsContainer.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            viewBinding.tipsContainer.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        // Rewrites every field from its stored config, so unsaved edits are replaced by the saved
        // values.
        DataManager.minorUnit2?.let { minorUnit ->
            tipsHolders?.forEach { tipsHolder ->
                displayConfigValue(tipsHolder.input.editText, tipsHolder.config, minorUnit)
            }
        }
    }

    private fun displayConfigValue(
        text: EditText,
        config: TipsConfig,
        minorUnit: Int,
    ) {
        val percent = config.isPercent
        val value = config.value

        // Stored amounts are in minor units and are divided back for display; percentages are
        // shown unchanged.
        val displayValue = if (!percent) value / SoftPOSHelper.getMinorUnitFactor() else value
        val formatted =
            when {
                // Whole values drop their decimals: 15.0 is shown as "15".
                displayValue == displayValue.toInt().toDouble() -> {
                    displayValue.toInt().toString()
                }

                // Uses the default locale, so the separator may be a comma; formatAmountInput
                // turns it into a dot. With minorUnit 2, 2.5 becomes "2.50".
                !percent -> {
                    "%.${minorUnit}f".format(displayValue)
                }

                else -> {
                    // A fractional percentage keeps Double's form, so 7.5 is shown as "7.5".
                    displayValue.toString()
                }
            }

        text.setText(formatted)
    }

    private fun scheduleValidation() {
        // Skips the check when the fragment is not usable, such as during teardown.
        if (!isFragmentUsable()) return
        val mainActivity =
            try {
                checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
            } catch (_: Throwable) {
                null
            }
        // Validation only runs when the host is a live MainActivity; under any other host this
        // does nothing.
        mainActivity?.runOnUiThread {
            validateInputs(this)
        }
    }

    private fun validateInputs(fragment: SettingsTipsAmountFragment) {
        // Computed once for all fields; when it is false no new balloon appears, though existing
        // ones stay.
        val isCurrencyFormatValid = isCurrencyFormatValid(fragment.inputs)

        fragment.inputs.forEach { input ->
            val text = input.text
            // Empty text, text that does not parse, and values at or below zero all count as zero.
            val isZero =
                when {
                    text.isNullOrEmpty() -> true
                    else -> (text.toDoubleOrNull() ?: 0.0) <= 0.0
                }
            val isDuplicate = fragment.isDuplicateValue(input)

            // A zero or duplicate field keeps any balloon it already has. A new balloon appears
            // only when isCurrencyFormatValid returns true, and the zero check wins over the
            // duplicate check.
            when {
                !isZero && !isDuplicate -> {
                    fragment.dismissBalloon(input)
                }

                isZero && isCurrencyFormatValid -> {
                    fragment.showInputError(input, R.string.tips_value_not_zero)
                }

                isDuplicate && isCurrencyFormatValid -> {
                    fragment.showInputError(input, R.string.tips_value_not_exist)
                }
            }
        }
    }

    /**
     * Compares the bare number with the other fields' numbers, so two empty fields also count as
     * duplicates.
     */
    private fun isDuplicateValue(input: TipsInput) = inputs.filter { it != input }.map { it.text }.contains(input.text)

    /**
     * Controls the confirm button: each field must hold one well-formed non-zero number that
     * differs from the others.
     */
    private fun allInputsValid() =
        inputs.all { input ->
            val text = input.text

            // A lone separator at either end is rejected, so "5." and ".5" stay invalid until
            // completed; "0.00" parses to 0.0 and fails.
            if (text.isNullOrBlank() ||
                text.endsWith('.') ||
                text.startsWith('.') ||
                text.count { it == '.' } > 1 ||
                text.toDoubleOrNull() == 0.0 ||
                isDuplicateValue(input)
            ) return@all false

            true
        }

    private fun showInputError(
        input: TipsInput,
        messageRes: Int,
    ) {
        // A field that already shows a balloon keeps it, instead of stacking a second one.
        if (input.balloon != null) return
        // Only one error balloon is shown at a time
        if (tipsHolders?.any { it.input.balloon != null } == true) return
        showErrorBalloon(input, messageRes)
        // The balloon is created unshown, then displayed under the field's layout with no
        // horizontal offset.
        input.balloon?.showAlignBottom(input.layout, 0)
    }

    private fun showErrorBalloon(
        input: TipsInput,
        messageRes: Int,
    ) {
        val balloon =
            createBalloon(
                this,
                resources.getString(messageRes),
                R.color.white,
            )
        // Places the popup next to the anchor instead of over it, so the field stays visible.
        balloon.bodyWindow.setOverlapAnchor(false)
        input.balloon = balloon
    }

    private fun dismissBalloon(input: TipsInput) {
        if (input.balloon == null) return
        input.balloon?.dismiss()
        // Clearing the reference lets showInputError open a new balloon for this field later.
        input.balloon = null
    }

    /**
     * Pairs an on-screen input with the config entry it edits; confirm writes back through this
     * pairing.
     */
    class TipsHolder(val input: TipsInput, val config: TipsConfig)

    companion object {
        @JvmStatic
        fun newInstance() = SettingsTipsAmountFragment()

        // Sanitizes the typed amount, limits its decimals and range, and re-renders it with its symbol
        private fun formatAmountInput(
            symbol: String,
            minorUnit: Int,
            symbolOnRight: Boolean,
            fragment: SettingsTipsAmountFragment,
            input: TipsInput,
            config: TipsConfig,
            text: CharSequence?,
            before: Int = 0,
            after: Int = 0,
        ) {
            val symbolDisplay = if (config.isPercent) "%" else symbol
            val maxDecimals = if (config.isPercent) 2 else minorUnit
            // Stops when nothing changed in length. Typing "5" into an empty percent field gives
            // "5 %" (before 1, count 3), which re-enters, cleans to "5", and sets "5 %" again
            // (before 3, count 3), then returns here.
            if (text.isNullOrEmpty() || before == after) return

            var cleaned =
                text
                    .toString()
                    .replace(",", ".")
                    .replace("[^0-9.]".toRegex(), "")
            if (cleaned == ".") cleaned = "0."
            // Text starting with a dot, such as ".5", skips the checks below and is shown as
            // typed.
            if (cleaned.isNotEmpty() && cleaned.first() != '.') {
                val separators = cleaned.filter { i -> i == '.' }

                // More than one separator drops them all: "1.2.3" becomes "123".
                if (separators.length > 1) {
                    cleaned = cleaned.replace(".", "")
                }

                // A leading zero is removed unless a separator follows: "05" becomes "5", while
                // "0.5" is kept.
                if (cleaned.length > 1 && cleaned[0] == '0') {
                    cleaned =
                        if (cleaned[1] != '.') cleaned.drop(1) else cleaned
                }

                if (cleaned.contains('.')) {
                    val parts = cleaned.split('.')
                    // Extra decimals are cut: with two allowed, "12.345" becomes "12.34".
                    if (parts.size > 1 && parts.last().length > maxDecimals) {
                        cleaned =
                            parts.first() +
                            "." +
                            parts.last().subSequence(0, maxDecimals)
                    }
                }

                // The caps use the already-truncated number: percentages above 100 become "100",
                // amounts above 9999 become "9999".
                val number = cleaned.toDoubleOrNull()
                if (config.isPercent && number != null && number > 100.0) {
                    cleaned = "100"
                }

                if (!config.isPercent && number != null && number > 9999L) {
                    cleaned = 9999L.toString()
                }
            }

            val result = cleaned.ifEmpty { "" }

            // A symbol on the left puts the cursor at the end of the whole text; otherwise it
            // stays before the space and the trailing symbol.
            if (!symbolOnRight && !config.isPercent) {
                input.editText.setText("$symbolDisplay $result")
                input.editText.setSelection(
                    "$symbolDisplay $result".length,
                )
            } else {
                input.editText.setText("$result $symbolDisplay")
                input.editText.setSelection(result.length)
            }
            // Keeps the bare number apart from the displayed text; validation and the duplicate
            // checks read this value.
            input.text = result

            fragment.viewBinding.tipsConfirm.isEnabled = fragment.allInputsValid()
        }

        private fun handleFocusChange(
            fragment: SettingsTipsAmountFragment,
            symbolOnRight: Boolean,
            holder: SettingsTipsAmountFragment.TipsHolder,
            v: View,
            hasFocus: Boolean,
        ) {
            val textInput = v as? TextInputEditText ?: return

            if (hasFocus) {
                // Deferred with post so the cursor is set after the field finishes its own focus
                // handling; it lands at the end of the number.
                textInput.post {
                    val text =
                        if (!symbolOnRight && !holder.config.isPercent) {
                            holder.input.editText.text
                        } else {
                            holder.input.text
                        }
                    textInput.setSelection(text?.length ?: 0)
                }
            }

            // Runs on both gaining and losing focus, so leaving a field also re-checks it.
            fragment.scheduleValidation()
        }

        private fun onEditorAction(
            fragment: SettingsTipsAmountFragment,
            v: TextView,
            actionId: Int,
            event: KeyEvent?,
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.scheduleValidation()
            }
            // Returning false leaves the keyboard's normal Next or Done behaviour in place.
            return false
        }
    }
}

/**
 * True when every tip field holds an amount the currency can carry: digits with at most the
 * currency's number of decimals (an empty field passes).
 */
private fun isCurrencyFormatValid(inputs: List<TipsInput>): Boolean {
    val decimals = DataManager.minorUnit2
    // With 2 decimals, "12.5" and "12," pass and "12.345" fails; with 0 decimals only digits pass.
    val pattern = Regex(if (decimals > 0) "^\\d*([.,]\\d{0,$decimals})?$" else "^\\d*$")
    return inputs.all { it.text.isEmpty() || pattern.matches(it.text) }
}
