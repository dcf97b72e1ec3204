/*
 * Declares reading, setting and clearing a selected Item, plus adding and removing items.
 */
package app.ui

interface SelectionStore {
    fun getSelection(): Item
    fun setSelection(item: Item)
    fun clear()
    fun add(item: Item)
    fun remove(item: Item)
}
