/*
 * Defers a call to ItemAdapter.updateItems until run, passing it the adapter, argument list,
 * result reference and callback captured at construction.
 */
package app.ui

import kotlin.jvm.internal.Ref

/** Runnable that hands its captured arguments to [ItemAdapter.updateItems]. */
class TaskRunnable2(
    @JvmField val dispatcher: ItemAdapter,
    @JvmField val arguments: MutableList<Any>,
    @JvmField val result: Ref.ObjectRef<Labeled2>,
    @JvmField val callback: () -> Unit,
) : Runnable {

    override fun run() {
        ItemAdapter.updateItems(dispatcher, arguments, result, callback)
    }
}
