/*
 * A parameterless task that passes its held fragment to PosFragment.initScreen each time it is
 * invoked.
 */
package app.ui

internal class StopAnimationTask(private val fragment: PosFragment) : () -> Unit {
    override fun invoke() {
        PosFragment.initScreen(fragment)
    }
}
