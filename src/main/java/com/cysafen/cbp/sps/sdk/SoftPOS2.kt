/*
 * Wraps a (Boolean) -> Unit callback as a one-argument Lambda. invoke passes its Boolean to
 * deliver, which calls the stored callback with it. The companion's stepBase and lastStep counters
 * are shared by every instance.
 */
package com.cysafen.cbp.sps.sdk

import kotlin.jvm.internal.Lambda

class SoftPOS2(@JvmField val callback: (Boolean) -> Unit) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val step = stepBase + 23
        lastStep = step % 128
        val marker = if (step % 2 == 0) 15 else 31
        deliver(p1)
        if (marker != 31) {
            val trap = 88 / 0
        }
    }

    fun deliver(value: Boolean) {
        val step = stepBase + 57
        lastStep = step % 128
        if (step % 2 != 0) {
            callback(value)
            return
        }
        callback(value)
        throw NullPointerException()
    }

    companion object {
        private var lastStep: Int = 1
        private var stepBase: Int = 0
    }
}
