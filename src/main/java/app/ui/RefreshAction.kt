/*
 * A singleton callable whose invocation runs refresh, which has an empty body.
 */
package app.ui

internal object RefreshAction : () -> Unit {

    override fun invoke() {
        refresh()
    }

    // Intentionally does nothing.
    fun refresh() {
    }
}
