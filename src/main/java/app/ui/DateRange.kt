/*
 * Holds a serializable pair of date strings whose equality and hash depend only on those two
 * strings.
 */
package app.ui

import java.io.Serializable

data class DateRange(var startDate: String = "", var endDate: String = ""):Serializable {

    override fun equals(others: Any?): Boolean {
        //@formatter:off
        if (this === others) return true
        if (others !is DateRange) return false

        return this.startDate == others.startDate &&
                this.endDate == others.endDate
        //@formatter:on
    }

    override fun hashCode(): Int {
        var result = startDate.hashCode()
        // Multiplying by 31 before adding endDate means swapping start and end usually changes the
        // hash, while equal ranges always hash alike.
        result = (31 * result + endDate.hashCode())
        return result
    }
}
