package app.ui

open class ClickActions(
    private val changeListener: (Int, Boolean, Boolean) -> Unit
) : Y.Objs<CacheItem>() {

    object CheckStateLambda : (CacheItem, Boolean, Boolean) -> Unit {

        override fun invoke(item: CacheItem, item2: Boolean, item3: Boolean) {
            checkItem(item, item2, item3)
        }

        // Default callback: ignores the check state change.
        fun checkItem(item: CacheItem, item2: Boolean, item3: Boolean) {
        }
    }

    class CheckStateNotifier(private val clickActions: ClickActions) : (CacheItem, Boolean, Boolean) -> Unit {

        override fun invoke(item: CacheItem, item2: Boolean, item3: Boolean) {
            notifyChanged(item, item2, item3)
        }

        // Forwards the change to the listener using the item's position in the list.
        fun notifyChanged(item: CacheItem, item2: Boolean, item3: Boolean) {
            clickActions.changeListener.invoke(clickActions.items.indexOf(item), item2, item3)
        }
    }
}
