/*
 * Declares how to show or hide a selection and how to add, remove, clear and look up
 * ResultCallback2 entries in it.
 */
package app.ui

interface ItemSelection {

	fun show()

	fun hide()

	fun addItem(callback: ResultCallback2)

	fun removeItem(callback: ResultCallback2)

	fun clear()

	fun contains(callback: ResultCallback2): Boolean
}
