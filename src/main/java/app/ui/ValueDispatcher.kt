package app.ui

/** Passes the stored value to the adapter's item-selected callback. */
class ValueDispatcher(private val adapter: HistoryShareAdapter, private val value: Int) :
    () -> Unit {
    override fun invoke() {
        dispatchValue()
    }

    /**
     * Reads adapter.onItemSelected on each call, so a callback reassigned after construction is
     * used.
     */
    fun dispatchValue() {
        adapter.onItemSelected.invoke(value)
    }
}
