/*
 * Shows the FAQ settings screen. It either hands off to an external FAQ page or falls back to an
 * in-app expandable list. The external path is taken only when the current user has a non-blank
 * FAQ URL and the external flag is on; its browser callback then pops navigation back to the
 * settings screen. Otherwise setupList loads FAQ sections from a raw resource and binds them to a
 * RecyclerView. The flag chooses between the new-format file and a legacy Spanish or French file.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.faq

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.BrowserLauncher
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.SettingsFaqBinding

class SettingsFaqFragment : Fragment(R.layout.fragment_settings_faq) {

    private val viewBindingDelegate : ViewBindingProperty<Fragment, SettingsFaqBinding> = viewBinding({ fragment: Fragment -> SettingsFaqBinding.bind(fragment.requireView()) })

    private val binding by viewBindingDelegate
    var adapter: ToggleableAdapter? = null

    private fun setupList() {
        // The context comes from the list view itself, so the later non-null assertions act on a
        // value that is already present.
        val context = binding.faqList.context
        binding.faqContainer.visibility=View.VISIBLE
        // The badge is only shown with the new FAQ
        if(!FeatureFlags.NEW_FAQ) {
            binding.newFaqBadge.visibility = View.GONE
        }
        else{
            binding.newFaqBadge.visibility = View.VISIBLE
        }
        binding.faqList.layoutManager = LinearLayoutManager(context)

        var adapter = if (FeatureFlags.NEW_FAQ) {
            val sections = ToggleableAdapterNew.loadSections(R.raw.faq_en_new, context!!)
            ToggleableAdapterNew(sections)
        } else {
            // The FAQ source depends on the configured language (ES/FR)
            val language = findCommonActivity()?.getText(R.string.faq_language)
            // Only a value equal to "es" selects the Spanish file. Any other value, including null
            // when no CommonActivity is found, selects French.
            val resource = if (language == "es") R.raw.faq_es else R.raw.faq_fr

            val sections = ToggleableAdapter.loadSections(resource, context!!)
            ToggleableAdapter(sections)
        }
        adapter.notifyDataSetChanged()
        binding.faqList.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First verify whether the user's FAQ URL should be used
        val faqUrl: String? = DataManager.currentUser?.faqUrl
        // Both conditions must hold, so a URL of only spaces or a disabled flag leads to the
        // in-app list.
        if (!faqUrl.isNullOrBlank() && FeatureFlags.EXTERNAL_FAQ) {
            // Open the FAQ URL; the callback pops back to the settings screen
            BrowserLauncher.open(try {
                // Yields null when the host is not a CommonActivity or is no longer alive, and
                // that null is what is passed to the launcher.
                checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
            } catch (e: Throwable) {
                null
            }, faqUrl, {
                // Non-inclusive pop leaves the settings destination on top. A null controller
                // means nothing happens.
                findNavControllerSafe()?.popBackStack(R.id.settingsFragment, false)
            })
            // Returning here skips setupList, so the FAQ container keeps its layout-defined
            // visibility.
            return
        }

        // Otherwise, fall back to list
        setupList()
    }

    companion object {
        @JvmStatic
        fun newInstance() : SettingsFaqFragment = SettingsFaqFragment()
    }
}
