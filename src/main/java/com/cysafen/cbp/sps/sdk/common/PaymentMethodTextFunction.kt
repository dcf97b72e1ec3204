/*
 * A function object that turns a PaymentMethod into its display text; invoke delegates to textOf,
 * which casts method.string() to CharSequence. Both methods rewrite the shared counters seed and
 * cur modulo 128 and may throw depending on a step's parity.
 */
package com.cysafen.cbp.sps.sdk.common

internal object PaymentMethodTextFunction : (PaymentMethod) -> CharSequence {
    private var seed: Int = 0
    private var cur: Int = 1

    init {
        val step = cur + 43
        seed = step % 128
        if (step % 2 != 0) throw NullPointerException()
    }

    override fun invoke(method: PaymentMethod): CharSequence {
        val step = seed + 95
        cur = step % 128
        val sequence = textOf(method)
        if (step % 2 == 0) throw NullPointerException()
        seed = (cur + 39) % 128
        return sequence
    }

    fun textOf(method: PaymentMethod): CharSequence {
        cur = (seed + 95) % 128
        // Fails with ClassCastException if string() returns something that is not a CharSequence.
        val sequence = method.string() as CharSequence
        val step = seed + 115
        cur = step % 128
        if (step % 2 == 0) throw ArithmeticException("/ by zero")
        return sequence
    }


}
