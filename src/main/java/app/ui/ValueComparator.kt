package app.ui

import java.util.Comparator

/**
 * Compares two [Measurable] instances by calling their [Measurable.measure] method.
 */
class ValueComparator<T> : Comparator<T> {

    /**
     * Performs the comparison by comparing the [Measurable.measure] result of each instance.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Measurable).measure(), (o2 as Measurable).measure())
    }

}
