/*
 * A no-argument callback that moves the host fragment's navigation to its next destination.
 */
package app.ui

import androidx.navigation.fragment.findNavController
import kotlin.jvm.internal.Lambda

internal class NavigateToNextAction(private val hostFragment: HostFragment) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Uses the action the navigation graph defines from the host fragment to the next
        // destination.
        hostFragment.findNavController().navigate(HostFragmentDirections.actionHostFragmentToNext())
    }
}
