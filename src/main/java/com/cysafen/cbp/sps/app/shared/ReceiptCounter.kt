package com.cysafen.cbp.sps.app.shared

import kotlin.jvm.internal.Ref

/**
 * Counts finished receipt sends and runs onComplete once all receipts are done
 *
 * @param counter Shared reference tracking the count of sent receipts
 * @param totalSize Total number of receipts to send
 * @param onComplete Optional callback executed when all receipts are sent
 */
class ReceiptCounter(
    private val counter: Ref.IntRef,
    private val totalSize: Int,
    private val onComplete: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // The item is ignored. onComplete runs only when the count equals totalSize exactly, so
        // calls past that point never fire it again.
        counter.element++

        if (counter.element == totalSize) {
            onComplete?.invoke()
        }
    }
}
