package app.payment

/**
 * Orders entries by priority * 10 + rank, where the priority is the second value of the pair
 * in [list] whose first value matches the entry's key id (10 when there is none).
 */
internal class PairComparator<T>(private val list: List<*>) : Comparator<Entry> {
    override fun compare(entry: Entry, entry2: Entry): Int {

        val app1Pair = list.find { (it as Pair<*, *>).first == entry.key.id } as Pair<*, *>?
        val app1Priority = app1Pair?.second?.let { it as Int } ?: 10

        val app2Pair = list.find { (it as Pair<*, *>).first == entry2.key.id } as Pair<*, *>?
        val app2Priority = app2Pair?.second?.let { it as Int } ?: 10

        return compareValues(
            app1Priority * 10 + entry.rank,
            app2Priority * 10 + entry2.rank
        )
    }
}
