/*
 * Sorts NavRoute values by getDate in descending order, comparing the second argument's date
 * against the first's.
 */
package app.ui

import java.util.Comparator
import kotlin.comparisons.compareValues

/** Orders routes by date, newest first. */
class DateComparator<T> : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        val result = (second as NavRoute).getDate()
        val b = first as NavRoute
        val a = b.getDate()
        return compareValues(result, a)
    }
}
