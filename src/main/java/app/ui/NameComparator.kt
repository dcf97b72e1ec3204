/*
 * Orders ActionSpec items by label, comparing the normalized forms of both labels.
 */
package app.ui

import kotlin.comparisons.compareValues

class NameComparator<T> : java.util.Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // Any argument that is not an ActionSpec, null included, makes its cast throw.
        val label =
            (a as ActionSpec).label()
        val s = label.normalize()
        val otherLabel =
            (b as ActionSpec).label()

        val result = compareValues(s, otherLabel.normalize())
        return (result)
    }

}
