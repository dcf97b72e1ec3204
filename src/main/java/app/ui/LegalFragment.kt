/*
 * Shows a legal page picked by the navigation arguments: it titles the screen from the target and
 * adds one styled text view per section that passes a case-insensitive match against a string from
 * decodeText. The layout has two modes, chosen by whether onResult supplied a listener before
 * onViewCreated runs. Without one, the host activity's action bar shows the title and back
 * navigation. With one, a close button notifies the listener, the toolbar turns white and the
 * scroll view wraps its content.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import java.util.Locale
import com.cysafen.cbp.sps.app.R

class LegalFragment : Fragment(), ResultCallback2 {

    // legal target to display
    private val args by navArgs<LegalArgs>()
    /**
     * Set from the arguments in onViewCreated and non-null after its early return, which is why
     * later uses can apply !!.
     */
    private var content: NavTarget? = null

    /**
     * Only onResult assigns this, and onViewCreated reads it just once, so it must be set before
     * the view is created to take effect.
     */
    private var listener: ItemSelection? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_legal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        content = args.target()

        // A missing target leaves nothing to show, so the fragment pops itself off the back stack
        // and skips all setup.
        if (content == null) {

            findNavController().popBackStack()
            return
        }

        if (listener == null) {

            // do the job for toolbar
            (FragmentUtils.hostActivity(this) as HostActivity?)?.apply {

                // show title and back button
                supportActionBar?.apply {
                    show()
                    // The title comes from the target's string resource, looked up through the
                    // activity.
                    title = FragmentUtils.activity(this@LegalFragment)?.getString(content!!.titleRes())
                }

                setToolbarEnabled(false)
                setBackEnabled(true)
            }
        }

        if (listener != null) {

            // > display close button
            view.findViewById<ImageButton>(AppResources.ResourceIds2.closeButton)?.visibility = View.VISIBLE
            // Each tap calls clear on the listener current at that moment, or does nothing if it
            // has since become null.
            view.findViewById<ImageButton>(AppResources.ResourceIds2.closeButton)?.setOnClickListener {

                // > notify listener
                listener?.clear()
            }

            // > change background toolbar
            FragmentUtils.activity(this)?.let { activity ->

                ContextCompat.getColor(activity, R.color.white)?.let { color ->

                    view.findViewById<LinearLayout>(AppResources.ResourceIds2.toolbarLayout)?.setBackgroundColor(color)
                }
            }

            // > change layout params
            view.findViewById<ScrollView>(AppResources.ResourceIds2.scrollView)?.apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
        }

        // a section is shown unless one of its items matches, or none of its extras does
        for (i in content!!.sections()) {
            var show = true
            if (i.items().isNotEmpty()) {
                // A match means the lowercased string contains the lowercased item, so an item is
                // a substring test, not an equality test.
                val matches = i.items().filter {
                    decodeText(charArrayOf(), charArrayOf(), '\u5e5e', charArrayOf(), 1101506657).intern()
                        .lowercase(Locale.ROOT).contains(it.lowercase(Locale.ROOT))
                }
                if (matches.isNotEmpty()) {
                    show = false
                }
            }
            if (i.extras().isNotEmpty()) {
                // Non-empty extras act as a requirement: with no extra found in the string, the
                // section stays hidden even if no item matched.
                val matches = i.extras().filter {
                    decodeText(charArrayOf(), charArrayOf(), '\u5e5e', charArrayOf(), 1101506657).intern()
                        .lowercase(Locale.ROOT).contains(it.lowercase(Locale.ROOT))
                }
                if (matches.isEmpty()) {
                    show = false
                }
            }
            if (show) {
                // Views are appended in the order sections() returns them.
                view.findViewById<LinearLayout>(AppResources.ResourceIds2.sectionsLayout).addView(createTextView(i.style(), i.labelRes()))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResult(selection: ItemSelection) {

        // Storing the selection switches the next view creation into close-button mode.
        this.listener = selection
    }

    private fun createTextView(style: NavTarget.TextStyle, @StringRes id: Int): TextView {
        val textView = TextView(FragmentUtils.activity(this))
        // The section's style supplies the text appearance resource applied here.
        textView.setTextAppearance(style.appearance())
        textView.text = FragmentUtils.activity(this)?.getText(id)

        return textView
    }

    companion object {

        private var keyInt = 0
        private var keyLong = 0L
        private var keyChar = '\uECCB'

        /**
         * Runs once when the companion is initialized, so the keys hold their values before
         * decodeText can use them.
         */
        init {
            initKeys()
        }

        @JvmStatic
        fun getInstance() : LegalFragment {
            
            // Each call builds a new fragment and gives it no arguments.
            return LegalFragment()
        }

        private fun initKeys() {
            keyInt = 0
            keyLong = 0
            keyChar = '\uECCB'
        }

        /**
         * Each output char is the property char XORed with a char from the mixed key array and
         * with keyLong, keyInt and keyChar, so the result has one char per property char.
         */
        private fun decodeText(message: CharArray, property: CharArray, key1: Char, key2: CharArray, key3: Int): String {var atomicity = key2.clone(); var b = message.clone(); atomicity[0] = (atomicity[0].code xor key1.code).toChar(); b[2] = (b[2].code + key3.toChar().code).toChar(); val result = CharArray(property.size); for (i in property.indices) { CharMixer.mix(atomicity, b, i); val up = atomicity[(i + 3) % 4]; val down = property[i]; val calculation = down.code.toLong() xor up.code.toLong() xor keyLong xor keyInt.toLong() xor keyChar.code.toLong(); result[i] = calculation.toInt().toChar() }; return String(result)}
    }
}
