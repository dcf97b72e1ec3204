package app.ui

/** Orders routes by label, descending. */
class ReversedLabelComparator : Comparator<NavRoute>{
	override fun compare(a: NavRoute, b: NavRoute): Int{
		return compareValues(b.label, a.label)  
	}
}
