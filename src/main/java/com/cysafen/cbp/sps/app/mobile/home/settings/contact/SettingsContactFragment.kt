/*
 * Shows the contact settings screen in one of two modes picked by a feature flag: a list of direct
 * contact links, or a subject spinner with a free-text request and a submit button that opens a
 * confirmation modal. onViewCreated wires both modes every time and fills the links adapter from a
 * bundled JSON resource parsed with Gson. The spinner listener writes selectedSubject, and the
 * submit click reads it together with the text field. onResume asks the hosting MainActivity to
 * refresh its data whenever it is back in front.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.contact

import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.modal.ModalContactConfirmation
import com.google.gson.Gson
import ui.ContactAdapter
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.SettingsContactBinding
import ui.SpinnerAdapter

class SettingsContactFragment : Fragment(R.layout.fragment_settings_contact) {

    /**
     * The binding is built from the already inflated view through requireView, so it can only be
     * read while the fragment's view exists.
     */
    private val viewBindingDelegate: ViewBindingProperty<Fragment, SettingsContactBinding> = viewBinding({ fragment: Fragment -> SettingsContactBinding.bind(fragment.requireView()) })

    private val binding by viewBindingDelegate
    /**
     * Created once with the fragment, so the same adapter and its data are reused when the view is
     * recreated.
     */
    private var contactAdapter = ContactAdapter()
    /**
     * Stays null until a non-placeholder subject is picked, and is not cleared afterwards.
     */
    var selectedSubject: String? = null

    override fun onResume() {
        super.onResume()
        // checkNotNull throws when the host is not a MainActivity, and the catch turns that into
        // null, so the refresh is simply skipped.
        val mainActivity = try {
            checkNotNull(activity as? MainActivity).takeUnless { isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        mainActivity?.refreshData()
    }

    companion object {
        @JvmStatic
        fun newInstance() : SettingsContactFragment = SettingsContactFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes links inside the info text respond to taps.
        binding.contactInfoText.movementMethod = LinkMovementMethod.getInstance()

        // Toggle between legacy form and direct links based on feature flag
        if (FeatureFlags.CONTACT_USE_DIRECT_LINKS) {
            binding.directLinksList.visibility = View.VISIBLE
            binding.subjectSpinner.visibility = View.GONE
            binding.contactSubmit.visibility = View.GONE
        } else {
            binding.directLinksList.visibility = View.GONE
            binding.subjectSpinner.visibility = View.VISIBLE
            binding.contactSubmit.visibility = View.VISIBLE
        }

        // Skips all spinner, form and list wiring when the fragment has no context.
        context?.let { context ->
            val subjects = resources.getStringArray(R.array.contact_subject)

            val spinnerAdapter   = SpinnerAdapter(context, R.layout.item_custom_spinner, subjects)
            binding.subjectSpinner.adapter = spinnerAdapter
            binding.subjectSpinner.apply {
                adapter = spinnerAdapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Position 0 is the placeholder entry
                        if (position != 0) {
                            selectedSubject = parent!!.getItemAtPosition(position).toString()
                            // The request field is revealed only after a real subject is chosen
                            // and stays visible after that.
                            binding.contentRequestLayout.visibility = View.VISIBLE
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) { }
                }
            }

            binding.textContentRequestField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Enable submit button when text is not blank
                    binding.contactSubmit.isEnabled = !s.isNullOrBlank()
                }
                override fun afterTextChanged(s: Editable?) { }
            })

            binding.contactSubmit.setSafeOnClickListener {
                // The check runs again at click time, so the modal opens only with a subject and
                // non-empty text. Whitespace-only text passes this check but keeps the button
                // disabled through the watcher.
                if (!selectedSubject.isNullOrEmpty() && !binding.textContentRequestField.text.isNullOrEmpty()) {
                    ModalContactConfirmation.show(activity)
                }
            }

            // A recreated view brings a new list with no adapter, so the retained adapter is
            // attached again; clearing itemAnimator turns off change animations.
            if (binding.directLinksList.adapter == null) {
                binding.directLinksList.apply {
                    itemAnimator = null
                    adapter = contactAdapter
                }
            }
            // onViewCreated runs on the main thread, so runOnUiThread runs the population at once,
            // and it is skipped when no activity is attached.
            activity?.runOnUiThread {
                populateContactAdapter(this, context)
            }
        }
    }

    /**
     * Reads the whole raw resource into one string and maps it onto ContactInfo. Malformed JSON
     * makes fromJson throw.
     */
    private fun parseContactInfo(context: Context): ContactInfo {
        val json = context.resources.openRawResource(R.raw.contact)
            .bufferedReader()
            .use { it.readText() }
        return Gson().fromJson(json, ContactInfo::class.java)
    }

    /**
     * The JSON is read and parsed again on each call, which happens every time the view is
     * created.
     */
    private fun populateContactAdapter(fragment: SettingsContactFragment, ctx: Context) {
        val info = fragment.parseContactInfo(ctx)
        fragment.contactAdapter.setContactInfo(info)
    }
}
