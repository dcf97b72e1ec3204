/*
 * Draws one labelled value row of the account information list, with an optional copy icon.
 * Callers create the view, then call setup once with the type to show.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import com.cysafen.cbp.sps.app.helpers.dpToPx
import com.cysafen.cbp.sps.app.databinding.SettingsAccountInformationItemBinding

class SettingsAccountInformationItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
     */
    private val binding = SettingsAccountInformationItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(activity: Activity, type: SettingsAccountInformationType, hasTopMargin: Boolean) {
        // Falls back to empty text when no context is available to resolve the label.
        binding.label.text = context?.getText(type.label) ?: ""
        binding.value.text = type.displayValue
        // The copy icon appears only for types whose canCopy is true; its click passes the
        // activity to the type's copyToClipboard.
        binding.copy.visibility = if (type.canCopy) View.VISIBLE else View.GONE

        binding.copy.setSafeOnClickListener {
            type.copyToClipboard(activity)
        }

        // Adds 16dp of top padding, converted to pixels, to the main layout for every row after
        // the first.
        if (hasTopMargin) {
            binding.main.updatePadding(top = 16.dpToPx())
        }
    }
}
