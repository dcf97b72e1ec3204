package app.ui

// Orders values by descending repeat count
class ReceiptComparator<T> : Comparator<Any?> {
	override fun compare(a: Any?, b: Any?): Int {
		return compareValues((b as RepeatedValue).getRepeat(), (a as RepeatedValue).getRepeat())
	}
}
