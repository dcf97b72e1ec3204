package app.ui

/** Orders cache items by date, newest first. */
class DateComparator3 : Comparator<CacheItem>{
	override fun compare(a: CacheItem, b: CacheItem): Int{
		return compareValues(b.date, a.date)  
	}
}
