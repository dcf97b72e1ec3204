/*
 * Shows the splash screen and sets up its logo, title, link button and banner when the view is
 * created. Most visibility choices come from Boolean fields read by reflection. onCreateAnimation
 * attaches SplashAnimationListener to the enter transition, and its end triggers
 * startSplashAnimation. That method runs SplashAnimation on the container while the fragment is
 * visible; otherwise it applies the banner margin and guideline directly. The link button fires an
 * Intent whose action string comes from decodeString, which reads the companion's key and
 * charTable.
 */
package app.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import kotlinx.android.synthetic.main.fragment_sso.*

/**
 * App initial splash screen
 */
class SsoSplashFragment : Fragment() {

    companion object {

        /**
         * Passed as the last argument to every SecConstants lookup in decodeString; only
         * initDebugScreen assigns it.
         */
        private var key: Char = '\u0000'
        /**
         * Holds the cells that decodeString indexes with SecConstants.cellOf results; lateinit, so
         * it must be assigned before decodeString reads it.
         */
        private lateinit var charTable: CharArray

        /**
         * Runs when the companion is first used, so key and charTable are set before
         * openSplashLink can reach decodeString.
         */
        init {
            initDebugScreen()
        }

        @JvmStatic
        fun getInstance(): SsoSplashFragment {
            return SsoSplashFragment()
        }

        @JvmStatic
        fun onLinkButtonClick(canOpen: Boolean, url: String?, splashFragment: SsoSplashFragment, view: View) {
            openSplashLink(canOpen, url, splashFragment, view)
        }

        private fun openSplashLink(canOpen: Boolean, url: String?, splashFragment: SsoSplashFragment, view: View) {
            // canOpen is false when the link string was null or empty, and then the click does
            // nothing.
            if (canOpen) {
                // Builds the Intent from an action string and the parsed URL, with no explicit
                // component, so the system resolves which activity handles it.
                val intent = Intent(
                    decodeString(
                        View.MeasureSpec.getMode(0) + 26,
                        charArrayOf(),
                        (148 - PhoneNumberUtils.toaFromString("")).toByte()
                    ).intern(),
                    Uri.parse(url)
                )
                splashFragment.startActivity(intent)
            }
        }

        private fun initDebugScreen() {
            charTable = charArrayOf()
            key = '\u0007'
        }

        // Decodes an obfuscated string pairwise through a substitution table
        private fun decodeString(len: Int, cs: CharArray, shift: Byte): String {
            // Reads key and charTable once, so the whole loop uses the same values.
            val c = key
            val arr = charTable
            val result = CharArray(len)
            var end = len
            // An odd length leaves one character over, so it is shifted on its own and end drops
            // to even. For len 5, end becomes 4, result[4] is cs[4] minus shift, and the pairs are
            // (0,1) and (2,3).
            if (end % 2 != 0) {
                end--
                result[end] = (cs[end].code - shift).toChar()
            }
            var i = 0
            // Walks the input two characters at a time; every result slot below end is written
            // once.
            while (i < end) {
                val c1 = cs[i]
                val c2 = cs[i + 1]
                // Two identical characters are each shifted down by shift, with no table lookup.
                if (c1 == c2) {
                    result[i] = (c1.code - shift).toChar()
                    result[i + 1] = (c2.code - shift).toChar()
                } else {
                    // Two different characters are located by row and column through SecConstants,
                    // keyed by c.
                    val row1 = SecConstants.rowOf(c1, c)
                    val col1 = SecConstants.columnOf(c1, c)
                    val row2 = SecConstants.rowOf(c2, c)
                    val col2 = SecConstants.columnOf(c2, c)
                    // Same column: each row advances through nextIndex while the column is kept.
                    if (col1 == col2) {
                        val r1 = SecConstants.nextIndex(row1, c)
                        val r2 = SecConstants.nextIndex(row2, c)
                        result[i] = arr[SecConstants.cellOf(r1, col1, c)]
                        result[i + 1] = arr[SecConstants.cellOf(r2, col2, c)]
                    } else if (row1 == row2) {
                        val c1new = SecConstants.nextIndex(col1, c)
                        val c2new = SecConstants.nextIndex(col2, c)
                        result[i] = arr[SecConstants.cellOf(row1, c1new, c)]
                        result[i + 1] = arr[SecConstants.cellOf(row2, c2new, c)]
                    } else {
                        // Different row and column: each character keeps its own row and takes the
                        // other's column.
                        result[i] = arr[SecConstants.cellOf(row1, col2, c)]
                        result[i + 1] = arr[SecConstants.cellOf(row2, col1, c)]
                    }
                }
                i += 2
            }
            // The returned string always has exactly len characters.
            return String(result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_sso, container, false)
    }

    fun startSplashAnimation() {
        // When the fragment is not visible, no animation runs; the banner margin and guideline are
        // set directly.
        if (isVisible) {
            ssoSplashImage?.visibility = View.GONE
            // delta is 64 when the host reports back as handled and 32 otherwise, including when
            // there is no host. onViewCreated sets that flag to true.
            val host = FragmentUtils.hostOf(this) as HostActivity?
            val delta =
                if (host != null && host.isBackHandled()) 64 else 32

            // Flag read reflectively from a looked-up class
            val isExternalSplashEnabled = (ClassLookup.classFor(
                ExpandableListView.getPackedPositionType(0L),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 3,
                TextUtils.getTrimmedLength("").toChar()
            ) as Class<*>).getField("").get(null) as Boolean
            // The link button is shown only when the link string is non-empty; this branch never
            // hides it.
            val externalSplashUrl = FragmentUtils.activityOf(this)?.getString(R.string.global_sso_splash_link)
            val shouldShowLink = !externalSplashUrl.isNullOrEmpty()

            if (shouldShowLink) {
                ssoLinkButton?.visibility = View.VISIBLE
            }

            // Animates ssoContainer for 1000 ms and receives this fragment and both flags. If
            // ssoContainer is null, the animation is built but never started.
            SplashAnimation(
                delta,
                8,
                0.35f,
                0.25f,
                0.15f,
                this,
                shouldShowLink,
                isExternalSplashEnabled
            ).apply { duration = 1000 }
                .also { ssoContainer?.startAnimation(it) }

        } else {
            // These are the same 8 and 0.25f values passed to SplashAnimation in the visible
            // branch.
            ssoBanner?.layoutParams =
                (ssoBanner?.layoutParams as? MarginLayoutParams)?.apply {
                    topMargin = 8
                }
            ssoGuideline?.setGuidelinePercent(0.25f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each flag here loads a class through ClassLookup and reads a static field with a null
        // receiver; a value that is not a Boolean throws ClassCastException.
        val isLogoVisible = (ClassLookup.classFor(
            Color.red(0),
            3 - View.getDefaultSize(0, 0),
            (ViewConfiguration.getTouchSlop() shr 8).toChar()
        ) as Class<*>).getField("").get(null) as Boolean
        // FIT_XY stretches the logo to fill its bounds, while FIT_END keeps its aspect ratio and
        // aligns it to the end.
        ssoLogo?.scaleType =
            if (isLogoVisible) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.FIT_END
        // The title stays unset when the fragment has no activity.
        ssoTitle?.text = activity?.let { FragmentUtils.titleOf(it) }
        val externalSplashUrl = FragmentUtils.activityOf(this)?.getString(R.string.global_sso_splash_link)
        val canOpenExternalSplash = !externalSplashUrl.isNullOrEmpty()

        // The URL and its flag are captured once here, so later changes to the string resource are
        // not seen by the button.
        ssoLinkButton?.setOnClickListener { onLinkButtonClick(canOpenExternalSplash, externalSplashUrl, this, it) }

        val isConfigurationEnabled = (ClassLookup.classFor(
            ViewConfiguration.getFadingEdgeLength() shr 16,
            3 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            KeyEvent.getDeadChar(0, 0).toChar()
        ) as Class<*>).getField("").get(null) as Boolean

        // When the outer flag is off, both the banner and its text are hidden. When it is on, the
        // banner shows and the text follows the second flag. INVISIBLE keeps their layout space.
        if (isConfigurationEnabled) {
            ssoBanner?.visibility = View.VISIBLE
            val isFeatureEnabled = (ClassLookup.classFor(
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                AndroidCharacter.getMirror('0').code - 45,
                Color.red(0).toChar()
            ) as Class<*>).getField("").get(null) as Boolean
            val appVersionDebugText = ssoBannerText
            if (isFeatureEnabled) {
                appVersionDebugText?.visibility = View.VISIBLE
            } else {
                appVersionDebugText?.visibility = View.INVISIBLE
            }
        } else {
            ssoBanner?.visibility = View.INVISIBLE
            ssoBannerText?.visibility = View.INVISIBLE
        }

        (FragmentUtils.hostOf(this) as HostActivity?)?.setBackHandled(true)
        // The empty callback is tied to this fragment's lifecycle and swallows back presses while
        // the fragment is active.
        FragmentUtils.activityOf(this)?.onBackPressedDispatcher?.addCallback(this) {}
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only enter transitions get the listener, so startSplashAnimation follows the entry
        // animation and not the exit.
        return if (enter) {
            val animation = AnimationUtils.loadAnimation(FragmentUtils.activityOf(this), nextAnim)
            animation.setAnimationListener(SplashAnimationListener(this))
            animation
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
