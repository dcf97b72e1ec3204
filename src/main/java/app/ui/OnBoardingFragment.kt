/*
 * Shows a three-page onboarding screen that the user moves through by swiping or with a skip
 * control, and updates the title, description, page indicators and icons for each page. When the
 * screen is not opened from settings, the fragment registers as PaymentFlow's listener. Its cancel
 * and failure callbacks only record state, which leaveOnBoarding later reads to restart
 * MainActivity, pop back or navigate onward. When opened from settings, either an error is shown
 * for the current item's title or both exit controls pop back to the amount screen. currentPage
 * holds the visible page, and updateUI must run after each change to it.
 */
package app.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.AndroidCharacter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.math.sign

class OnBoardingFragment : Fragment(), PaymentFlow.FlowListener {

    /**
     * fromSettings decides which of the two setups onViewCreated performs.
     */
    private val args: SettingsArgs by navArgs()

    /**
     * Kept between 1 and 3 by nextStep and previousStep; it starts at 1, which matches the
     * first-page layout inflated from XML.
     */
    private var currentPage = 1
    /**
     * Set only by onFailure; when non-null and forceQuit is false, leaveOnBoarding pops the back
     * stack instead of navigating forward.
     */
    private var transactionFailure: Failure? = null
    /**
     * Set only by onCancel and never reset; it takes precedence over transactionFailure in
     * leaveOnBoarding.
     */
    private var forceQuit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside settings, both exit controls go through leaveOnBoarding and back presses are
        // swallowed. This fragment also becomes the PaymentFlow listener so that its callbacks can
        // set forceQuit or transactionFailure before the user leaves.
        if (!args.fromSettings) {
            val otherHowToButton = requireView().findViewById<TextView>(R.id.get)
            val doneButton = requireView().findViewById<Button>(R.id.noMoney)
            listOf(otherHowToButton, doneButton)
                .forEach {
                    it.setOnClickListener { leaveOnBoarding() }
                }
            // Passing this fragment as the lifecycle owner ties the back callback to the
            // fragment's lifecycle, so it stops swallowing back presses once the fragment is
            // destroyed.
            fragmentActivity()?.onBackPressedDispatcher?.addCallback(this) {
                // Back presses are ignored while onboarding is shown
            }
            PaymentFlow.setListener(this)
        } else {
            // The error branch needs a non-blank title; when currentItem returns null or the title
            // is blank, the && short-circuits and the reflective lookup is never evaluated.
            val item = DataManager.instance.currentItem()
            val title = item?.title

            // Static flag reached through reflection
            if (!title.isNullOrBlank() && (ClassDecoder.decode(
                    Color.green(0),
                    ExpandableListView.getPackedPositionForGroup(0).sign + 3,
                    (4 - AndroidCharacter.getEastAsianWidth('0')).toChar()
                ) as Class<*>).getField("").get(null) as Boolean
            ) {
                showError(title)
            } else {
                // In this branch both controls are relabelled to global_quit. popBackStack with
                // inclusive false returns to amountFragment and keeps it on the stack.
                val otherHowToButton = requireView().findViewById<TextView>(R.id.get)
                val doneButton = requireView().findViewById<Button>(R.id.noMoney)
                listOf(otherHowToButton, doneButton)
                    .forEach {
                        it.setOnClickListener {
                            findNavController().popBackStack(R.id.amountFragment, false)
                        }
                        it.text = resources.getString(R.string.global_quit)
                    }
            }
        }

        // Wired in both modes; skip only advances one page and never leaves the onboarding.
        val skipButton = requireView().findViewById<TextView>(R.id.skipBtn)
        skipButton?.setOnClickListener { nextStep() }

        fragmentActivity()?.apply {
            val onBoardingView = requireView().findViewById<ConstraintLayout>(R.id.viewPager)
            // Swiping left advances and swiping right goes back. Both moves are bounded by the
            // page checks in nextStep and previousStep.
            onBoardingView.setOnTouchListener(object : SwipeTouchListener(this@apply) {
                override fun onSwipeLeft() {
                    nextStep()
                }

                override fun onSwipeRight() {
                    previousStep()
                }
            })
        }
    }

    /**
     * Returns null when no host is attached. The cast requires the host to be a MainActivity
     * whenever one is present.
     */
    private fun showError(title: String): Unit? {
        val activity = hostActivity() as MainActivity?
        return activity?.showError(title)
    }

    /**
     * Leaves the onboarding: restarts the main activity when the flow was cancelled,
     * goes back when a failure was reported, else moves on to the next screen
     */
    private fun leaveOnBoarding() {
        try {
            // Cancellation is checked first, so if both onCancel and onFailure fired, the activity
            // is restarted rather than popped back.
            if (forceQuit) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // CLEAR_TASK combined with NEW_TASK clears the current task, so the new
                // MainActivity becomes its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(decode(charArrayOf()).intern(), true)
                activity?.startActivity(intent)
                // Finishing after startActivity closes the current activity.
                activity?.finish()
            } else if (transactionFailure != null) {
                findNavController().popBackStack()
            } else {
                val action = OnBoardingFragmentDirections.toNext()
                findNavController().navigate(action)
            }
        } catch (e: Exception) {
            AppLogger.error(decode(charArrayOf()).intern())
        }
    }

    /**
     * Each branch sets the state of every view rather than relying on the previous page, so moving
     * forward or back lands in the same state. Any currentPage other than 1 or 2 uses the last
     * branch. Views are read through the nullable view, so calls made after the view is destroyed
     * do nothing.
     */
    private fun updateUI() {
        when (currentPage) {
            1 -> {
                val title = view?.findViewById<TextView>(R.id.userPhoneNumber)
                title?.text = getString(R.string.on_boarding_title_1)

                val description = view?.findViewById<TextView>(R.id.balanceTV)
                description?.text = getString(R.string.on_boarding_subtitle_1)

                val indicator1 = view?.findViewById<View>(R.id.number1)
                // The page indicator for the current page gets the onboarding circle, and the
                // other two are grey.
                indicator1?.setBackgroundResource(R.drawable.small_circle_on_boarding)

                val indicator2 = view?.findViewById<View>(R.id.number2)
                indicator2?.setBackgroundResource(R.drawable.small_circle_grey)

                val indicator3 = view?.findViewById<View>(R.id.number3)
                indicator3?.setBackgroundResource(R.drawable.small_circle_grey)

                // amountTV is visible only on page 1.
                val settingsIcon = view?.findViewById<ImageView>(R.id.amountTV)
                settingsIcon?.visibility = View.VISIBLE

                val cardsIcon = view?.findViewById<ImageView>(R.id.cardsIV)
                cardsIcon?.visibility = View.GONE
                val cardsIcon2 = view?.findViewById<ImageView>(R.id.cardsIV)
                (cardsIcon2?.drawable as? Animatable)?.stop()

                val doneIcon = view?.findViewById<ImageView>(R.id.doneIV)
                doneIcon?.visibility = View.GONE
                val doneIcon2 = view?.findViewById<ImageView>(R.id.doneIV)
                (doneIcon2?.drawable as? Animatable)?.stop()

                val buttonDone = view?.findViewById<Button>(R.id.noMoney)
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the layout
                // does not shift between pages.
                buttonDone?.visibility = View.INVISIBLE

                val skipBtn = view?.findViewById<TextView>(R.id.skipBtn)
                skipBtn?.visibility = View.VISIBLE

                val nextBtn = view?.findViewById<TextView>(R.id.get)
                nextBtn?.visibility = View.VISIBLE
            }
            2 -> {
                val title = view?.findViewById<TextView>(R.id.userPhoneNumber)
                title?.text = getString(R.string.on_boarding_title_2)

                val description = view?.findViewById<TextView>(R.id.balanceTV)
                description?.text = getString(R.string.on_boarding_subtitle_2)

                val indicator1 = view?.findViewById<View>(R.id.number1)
                indicator1?.setBackgroundResource(R.drawable.small_circle_grey)

                val indicator2 = view?.findViewById<View>(R.id.number2)
                indicator2?.setBackgroundResource(R.drawable.small_circle_on_boarding)

                val indicator3 = view?.findViewById<View>(R.id.number3)
                indicator3?.setBackgroundResource(R.drawable.small_circle_grey)

                val settingsIcon = view?.findViewById<ImageView>(R.id.amountTV)
                settingsIcon?.visibility = View.GONE

                val doneIcon = view?.findViewById<ImageView>(R.id.doneIV)
                doneIcon?.visibility = View.GONE
                val doneIcon2 = view?.findViewById<ImageView>(R.id.doneIV)
                (doneIcon2?.drawable as? Animatable)?.stop()

                val cardsIcon = view?.findViewById<ImageView>(R.id.cardsIV)
                cardsIcon?.visibility = View.VISIBLE
                val cardsIcon2 = view?.findViewById<ImageView>(R.id.cardsIV)
                (cardsIcon2?.drawable as? Animatable)?.start()
                val buttonDone = view?.findViewById<Button>(R.id.noMoney)
                buttonDone?.visibility = View.INVISIBLE

                val skipBtn = view?.findViewById<TextView>(R.id.skipBtn)
                skipBtn?.visibility = View.VISIBLE

                val nextBtn = view?.findViewById<TextView>(R.id.get)
                nextBtn?.visibility = View.VISIBLE
            }
            else -> {
                val title = view?.findViewById<TextView>(R.id.userPhoneNumber)
                title?.text = getString(R.string.on_boarding_title_3)

                val description = view?.findViewById<TextView>(R.id.balanceTV)
                description?.text = getString(R.string.on_boarding_subtitle_3)

                val indicator1 = view?.findViewById<View>(R.id.number1)
                indicator1?.setBackgroundResource(R.drawable.small_circle_grey)

                val indicator2 = view?.findViewById<View>(R.id.number2)
                indicator2?.setBackgroundResource(R.drawable.small_circle_grey)

                val indicator3 = view?.findViewById<View>(R.id.number3)
                indicator3?.setBackgroundResource(R.drawable.small_circle_on_boarding)

                val settingsIcon = view?.findViewById<ImageView>(R.id.amountTV)
                settingsIcon?.visibility = View.GONE

                val cardsIcon = view?.findViewById<ImageView>(R.id.cardsIV)
                cardsIcon?.visibility = View.GONE
                val cardsIcon2 = view?.findViewById<ImageView>(R.id.cardsIV)
                (cardsIcon2?.drawable as? Animatable)?.stop()

                val doneIcon = view?.findViewById<ImageView>(R.id.doneIV)
                doneIcon?.visibility = View.VISIBLE
                val doneIcon2 = view?.findViewById<ImageView>(R.id.doneIV)
                (doneIcon2?.drawable as? Animatable)?.start()

                val buttonDone = view?.findViewById<Button>(R.id.noMoney)
                buttonDone?.visibility = View.VISIBLE

                val skipBtn = view?.findViewById<TextView>(R.id.skipBtn)
                // On the last page, skip and get are hidden, leaving noMoney as the visible exit
                // control.
                skipBtn?.visibility = View.INVISIBLE

                val nextBtn = view?.findViewById<TextView>(R.id.get)
                nextBtn?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Moves to next boarding page if possible, else ignores
     */
    private fun nextStep() {
        // Example: at page 3 a left swipe or skip returns early, so the page stays at 3 and
        // updateUI is not called.
        if (currentPage == 3) {
            return
        } else {
            currentPage++

            updateUI()
        }
    }

    /**
     * Moves to previous boarding page if possible, else ignores
     */
    private fun previousStep() {
        // Example: at page 1 a right swipe returns early and the page stays at 1.
        if (currentPage == 1) {
            return
        } else {
            currentPage--

            updateUI()
        }
    }

    /**
     * Only records the cancellation; nothing navigates until the user taps an exit control.
     */
    override fun onCancel() {
        forceQuit = true
    }

    /**
     * A later failure replaces an earlier one; only whether the field is null matters to
     * leaveOnBoarding.
     */
    override fun onFailure(it: Failure) {
        transactionFailure = it
    }

    /**
     * Transaction events and loaded data do not affect the onboarding.
     */
    override fun onTransaction(it: UiEvent) { /* No op */ }

    override fun onDataLoaded(mDataItem: Item, mPaymentInstruments: List<CardInfo>?) { /* No op */ }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Mixed into every character in decode; after the Long XOR, toInt and toChar keep only the
         * low 16 bits, so only those bits of this key affect the output.
         */
        private const val STRING_KEY = -5949675274355562547L

        @JvmStatic
        fun newInstance(): OnBoardingFragment = OnBoardingFragment()

        // First char is the per-string seed, the rest is the encoded text
        private fun decode(chars: CharArray): String {
            // Input index i (from 1) becomes output index i - 1. Each output character is the
            // input character XORed with i times the seed, then with STRING_KEY, so the result is
            // one character shorter than the input.
            val seed = chars[0]
            val result = CharArray(chars.size - 1)
            var i = 1
            while (i < chars.size) {
                result[i - 1] = ((chars[i].code xor (i * seed.code)).toLong() xor STRING_KEY).toInt().toChar()
                i++
            }
            return String(result)
        }
    }
}
