/*
 * Links SwipeTouchListener's page callbacks to an OnBoardingFragment, so showPrevPage calls
 * previousPage and showNextPage calls nextPage on that fragment.
 */
package app.ui

import androidx.fragment.app.FragmentActivity

class OnBoardingSwipeListener(
    private val activity: FragmentActivity,
    private val onBoarding: OnBoardingFragment
) : SwipeTouchListener(activity) {
    override fun showPrevPage() {
        onBoarding.previousPage()
    }

    override fun showNextPage() {
        onBoarding.nextPage()
    }
}
