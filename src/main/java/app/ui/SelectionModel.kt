/*
 * Declares operations to add, remove, fetch by index, update and clear AmountSelection entries.
 */
package app.ui

interface SelectionModel {
    fun addItem(item: AmountSelection)
    fun removeItem(item: AmountSelection)
    fun getItem(index: Int): AmountSelection
    fun clear()
    fun updateItem(item: AmountSelection)
}
