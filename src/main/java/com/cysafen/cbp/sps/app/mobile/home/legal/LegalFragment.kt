package com.cysafen.cbp.sps.app.mobile.home.legal

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentLegalBinding
import kotlin.jvm.JvmStatic
import ui.LegalFragmentArgs
import ui.Master
import ui.MasterAware

/**
 * [Fragment] showing clickable legal texts.
 */
class LegalFragment : Fragment(R.layout.fragment_legal), MasterAware {

    private val viewBinding by viewBinding(FragmentLegalBinding::bind)

    private var master: Master? = null

    private val navArgs by navArgs<LegalFragmentArgs>()

    // Can be set from outside => lateinit [START]
    /**
     * Type of the text to show.
     */
    lateinit var type: LegalFragmentType
    // Can be set from outside => lateinit [END]

    // [START] Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a type there is nothing to show, so the screen leaves the back stack and builds
        // no views.
        when (val navType = navArgs.type) {
            null -> {
                this.findNavControllerSafe()?.popBackStack()
            }

            else -> {
                type = navType

                // Set the title only when no master is set [START]
                if (master == null) {
                    // checkNotNull throws when the host is not a CommonActivity, and runCatching
                    // turns that into null. A full-screen layout also yields null, so the action
                    // bar is left untouched in both cases.
                    val commonActivity = runCatching {
                        checkNotNull(activity as? CommonActivity).takeUnless {
                            isActivityDead(it)
                        }
                    }.getOrNull()
                    commonActivity?.supportActionBar?.show()
                    commonActivity?.supportActionBar?.title = this.findCommonActivity()?.getString(type.getInfoResId())
                    commonActivity?.navigateUpBlocked = false
                }
                // Set the title only when no master is set [END]

                // Show back button only when a master is set [START]
                if (master != null) {
                    viewBinding.legalManualBackButton.apply {
                        isInvisible = false
                        setSafeOnClickListener {
                            master?.goBack()
                        }
                    }

                    // If the color lookup fails, the header keeps its own background.
                    runCatching {
                        this.findCommonActivity()?.let { ContextCompat.getColor(it, R.color.white) }
                    }.getOrNull()?.let { white ->
                        viewBinding.legalHeader.setBackgroundColor(white)
                    }

                    viewBinding.legalRoot.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                // Show back button only when a master is set [END]

                runCatching {
                    // A text that is not a plain String fails the cast and becomes null, which
                    // leaves the title view as the layout defines it. A blank title hides the
                    // view.
                    this.findCommonActivity()?.resources?.getText(R.string.legal_title) as String?
                }.getOrNull()?.let {
                    if (it.isBlank()) {
                        viewBinding.legalTitle.isGone = true
                    } else {
                        viewBinding.legalTitle.apply {
                            text = it
                            isGone = false
                        }
                    }
                }

                type.getTexts().forEach {
                    val flavor = BuildConfig.FLAVOR.lowercase()

                    // Flavor names match by case-insensitive substring. A hide match always wins,
                    // and an empty show list means the text is shown for every flavor.
                    if (it.hideForFlavor.any { hideForFlavor -> flavor.contains(hideForFlavor.lowercase()) }.not() &&
                        (it.showForFlavor.isEmpty() || it.showForFlavor.any { showForFlavor -> flavor.contains(showForFlavor.lowercase()) })
                    ) {
                        viewBinding.legalContainer.addView(createTextView(it.type, it.data))
                    }
                }
            }
        }
    }
    // [END] Lifecycle

    // [START] MasterAware
    override fun setMaster(master: Master) {
        // This must run before onViewCreated, since the title and back-button branches check
        // master only there.
        this.master = master
    }
    // [END] MasterAware

    // [START] View creation and management
    private fun createTextView(type: LegalFragmentType.TextType, @StringRes data: Int): TextView {
        return TextView(this@LegalFragment.findCommonActivity()).apply {
            setTextAppearance(type.getStyleResId())
            text = this@LegalFragment.findCommonActivity()?.getText(data)
            // Links are added after the text is set, because Linkify scans the text the view
            // already holds.
            addLinks(this)
        }
    }
    // [END] View creation and management

    // [START] Companion
    companion object {
        /**
         * Create a new instance of [LegalFragment].
         */
        @JvmStatic fun newInstance(
        ) = LegalFragment()

        private fun addLinks(view: TextView) {
            val flavor = BuildConfig.FLAVOR.lowercase()
            // Entry names are compared with the lowercased flavor, so they must be lowercase. The
            // first entry found inside the flavor wins, and no match falls back to Linkify.ALL.
            val flavorLinkEnum = LinkifyFlavor.entries.firstOrNull { flavor.contains(it.name) }
            val links = flavorLinkEnum?.links ?: Linkify.ALL

            Linkify.addLinks(view, links)
        }
    }
    // [END] Companion

    // [START] Inner
    /**
     * Linkify mask per flavor; flavors without an entry use [Linkify.ALL].
     */
    enum class LinkifyFlavor(
        val links: Int
    ) {
        luminor(Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    }
    // [END] Inner
}
