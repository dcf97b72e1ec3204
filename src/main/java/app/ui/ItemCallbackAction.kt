/*
 * When invoked, ignores its argument and passes the stored item to callback.onSuccess.
 */
package app.ui

internal class ItemCallbackAction(private val callback: ResultCallback<Item>, private val item: Item) :
    (Void?) -> Unit {
    override fun invoke(unused: Void?) {
        execute(unused)
    }

    fun execute(unused: Void?) {
        callback.onSuccess(item)
    }
}
