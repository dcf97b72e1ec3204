package app.ui

/** Orders cache items by date, newest first. */
class ReversedDateComparator : Comparator<CacheItem>{
	override fun compare(a: CacheItem, b: CacheItem): Int{
		return compareValues(b.date, a.date)  
	}
}
