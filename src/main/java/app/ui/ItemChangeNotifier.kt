/*
 * Tells the controller's item adapter that one position changed, and does nothing when the
 * controller returns no adapter.
 */
package app.ui

internal class ItemChangeNotifier(
    private val controller: ActivityController
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        notifyItemChangedAt(index)
    }

    fun notifyItemChangedAt(index: Int) {
        val adapter = controller.itemAdapter() ?: return
        adapter.notifyItemChanged(index)
    }
}
