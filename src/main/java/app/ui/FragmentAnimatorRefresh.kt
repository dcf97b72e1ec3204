/*
 * Function object whose invoke delegates to refresh, which calls FragmentAnimator.refresh for the
 * held animator between updates to a class-wide counter pair. invoke adds 31 to counter and
 * divides by zero when that sum is even; refresh adds 3 to nextCounter and does the same when that
 * step is odd. From fresh counters, invoke stores 31 and refresh gets 34, so neither throws.
 */
package app.ui

/**
 * Refreshes the animator when invoked.
 */
internal class FragmentAnimatorRefresh(
    private val animator: FragmentAnimator
) : () -> Unit {
    override fun invoke() {
        val current = counter
        val low = current and 31
        val high = -(-(current or 31))
        val sum = (low xor high) + ((high and low) shl 1)
        nextCounter = sum % 128
        refresh()
        if (sum % 2 == 0) {
            // The ArithmeticException comes only after the refresh has already run.
            @Suppress("DIVISION_BY_ZERO") (54 / 0).hashCode()
        }
    }

    public fun refresh() {
        val step = nextCounter + 3
        counter = step % 128
        FragmentAnimator.refresh(animator)
        if (step % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO") (53 / 0).hashCode()
        }
        val current = counter
        val mixed = current xor 101
        val carry = (current and 101) shl 1
        // mixed + carry, so nextCounter becomes counter + 101; a counter of 34 gives 135, stored
        // as 7.
        val sum = ((mixed or carry) shl 1) - (carry xor mixed)
        nextCounter = sum % 128
    }

    companion object {
        private var counter: Int = 0
        private var nextCounter: Int = 1
    }
}
