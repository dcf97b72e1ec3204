/*
 * Wraps a comparator and breaks its ties between NavRoute items by their order field.
 */
package app.ui

import java.util.Comparator
import kotlin.comparisons.compareValues

class ThenByComparator<T>(
    private val comparator : Comparator<T>
) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        var result = comparator.compare(a, b)
        if (result == 0) {
            // Ties are broken by order, highest first
            result = compareValues((b as NavRoute).order, (a as NavRoute).order)
        }
        // Nonzero results from the wrapped comparator are returned unchanged, so only ties reach
        // the casts.
        return result
    }
}
