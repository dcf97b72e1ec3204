package app.ui

/** Orders routes by label, descending. */
class LabelComparator : Comparator<NavRoute>{
	override fun compare(a: NavRoute, b: NavRoute): Int{
		return compareValues(b.label, a.label)  
	}
}
