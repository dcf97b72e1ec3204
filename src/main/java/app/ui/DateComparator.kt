/*
 * Sorts NavRoute items by date, latest first.
 */
package app.ui

import java.util.Comparator
import kotlin.comparisons.compareValues

class DateComparator<T> : Comparator<T> {

    /**
     * Both arguments must be NavRoute, or the casts throw ClassCastException.
     */
    override fun compare(a: T, b: T): Int {
        // Newest date first
        var result = compareValues((b as NavRoute).date, (a as NavRoute).date)
        return result
    }
}
