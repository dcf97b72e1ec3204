/*
 * Watches navigation destinations and, based on the current profile status and a logger switch,
 * either hides a snackbar container or fills it with an info fragment, sometimes tinted and given
 * a header value. setUp must run before any other call, because it fills the lateinit activity and
 * controller fields that showFragment and hideOverlay read. It registers the listener only when
 * the looked-up flag is true. In init, initKeys runs before the name lists are built, because the
 * decoders read the keys it sets.
 */
package app.ui

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

object DestinationNavigator {

    private lateinit var activity: MainActivity
    private lateinit var navController: NavController

    /**
     * Both keys are zero until initKeys runs.
     */
    private var keyA = 0L
    private var keyB = 0L

    private val targetNames: List<String>
    private val fallbackNames: List<String>
    private val destinationListener: NavController.OnDestinationChangedListener

    init {
        initKeys()

        targetNames = listOf(
            decodeText(charArrayOf()),
            decodeText(charArrayOf()),
            decodeKeyed(charArrayOf()),
            decodeKeyed(charArrayOf()),
            decodeKeyed(charArrayOf())
        )

        fallbackNames = listOf(
            decodeKeyed(charArrayOf()),
            decodeKeyed(charArrayOf())
        )

        destinationListener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            handleDestination(controller, destination, arguments)
        }
    }

    /**
     * Hide matches win over show matches. Matching is a substring test on displayName, so one name
     * can match several destinations. When the status is null or empty, or the logger is off, the
     * method returns early and leaves the overlay as it was.
     */
    private fun handleDestination(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val profileStatus = DataManager.instance.currentProfile()?.status()
        
        if (profileStatus.isNullOrEmpty()) {
            return
        }

        if (!DialogLogger.instance.isEnabled()) {
            return
        }

        val shouldHideOverlay = targetNames.any { fragmentName -> 
            destination.displayName.contains(fragmentName) 
        }

        if (shouldHideOverlay) {
            hideOverlay()
            return
        }

        // Both values stay null when there is no fallback match and no true argument flag, so the
        // INFO fragment is shown untinted and without a header.
        var colorRes: Int? = null
        var headerValue: Int? = null

        val shouldShowOverlay = fallbackNames.any { fragmentName ->
            destination.displayName.contains(fragmentName)
        }

        if (shouldShowOverlay) {
            colorRes = R.color.pre_authorization_text_color
            headerValue = 0x4B
        } else {
            // A missing or non-Boolean argument becomes null through the as? cast and counts as
            // false.
            val overlayFlag = arguments?.get(decodeText(charArrayOf())) as? Boolean
            if (overlayFlag == true) {
                colorRes = R.color.pre_authorization_text_color
                headerValue = 0x4B
            }
        }

        showFragment(FragmentFactories.FragmentKind.INFO, colorRes, null, headerValue)
    }

    private fun showFragment(
        fragmentKind: FragmentFactories.FragmentKind,
        colorRes: Int? = null,
        extraValue: Int? = null,
        headerValue: Int? = null
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The factory takes extraValue second, headerValue third and colorRes fourth, which
        // differs from this method's own parameter order.
        val fragment = FragmentFactories.create(fragmentKind, extraValue, headerValue, colorRes) as Fragment

        // Replacing swaps out whatever fragment the slot holds, and since the change is kept off
        // the back stack, Back does not undo it.
        transaction.replace(R.id.snackbar_info, fragment)
        transaction.disallowAddToBackStack()
        transaction.commit()

        activity.findViewById<FrameLayout>(Ids.Views.snackbarContainer)?.visibility = View.VISIBLE
    }

    /**
     * Only the container's visibility changes; its fragment stays attached until the next
     * showFragment replaces it.
     */
    fun hideOverlay() {
        activity.findViewById<FrameLayout>(Ids.Views.snackbarContainer)?.visibility = View.GONE
    }

    fun setUp(activity: MainActivity, page: NavController) {
        this.activity = activity
        this.navController = page

        // A reflectively read flag decides whether destination changes are observed
        val minVolume = AudioTrack.getMinVolume()
        // The sign of minVolume picks the second argument: positive gives 4, zero gives 3,
        // negative gives 2.
        val regionResult = ReflectionHelper.resolve(
            Color.blue(0),
            (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 3,
            TextUtils.indexOf("", "", 0, 0).toChar()
        )
        // If resolve returns something other than a Class, this cast throws ClassCastException.
        val fieldContainer = (regionResult as Class<*>).getField("")
        // The null receiver reads a static field, and a non-Boolean value fails the cast.
        val flag = fieldContainer.get(null) as Boolean

        if (flag) {
            navController.addOnDestinationChangedListener(
                destinationListener
            )
        }
    }

    private fun initKeys() {
        keyA = 1019320752876408330L
        keyB = -373111231958827074L
    }

    // Decodes a string whose first four chars only seed the xor stream
    private fun decodeText(encoded: CharArray): String {
        val bytes = CharCipher2.decode(keyA, encoded)

        // Index 4 is xored with bytes[0] and 0 times keyA, and index 5 with bytes[1] and keyA. A
        // decoded array shorter than four chars makes the String call below throw.
        for (idx in 4 until bytes.size step 1) {
            bytes[idx] = (bytes[idx].code.toLong() xor bytes[idx % 4].code.toLong() xor ((idx - 4) * keyA)).toInt().toChar()
        }

        return String(bytes, 0x4, bytes.size - 0x4)
    }

    // Decodes a string whose first char is the seed for the rest
    private fun decodeKeyed(encoded: CharArray): String {
        // Empty input throws here.
        val seed = encoded[0x0].code
        val result = CharArray(encoded.size - 0x1)

        for (idx in 1 until encoded.size step 1) {
            // The char at index 1 is xored with seed, the one at index 2 with 2 times seed, then
            // each with keyB before narrowing to Int and Char.
            result[idx - 1] = ((encoded[idx].code xor (idx * seed)).toLong() xor keyB).toInt().toChar()
        }

        return String(result)
    }
}
