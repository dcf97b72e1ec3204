/*
 * Wraps ItemProcessor as a function value, so each invocation passes its three arguments unchanged
 * to applyFlags.
 */
package app.ui

internal class ApplyFlagsAction(
    private val processor: ItemProcessor
) : (Int, Boolean, Boolean) -> Unit {

    override fun invoke(flag: Int, enable: Boolean, persist: Boolean) {
        processor.applyFlags(flag, enable, persist)
    }
}
