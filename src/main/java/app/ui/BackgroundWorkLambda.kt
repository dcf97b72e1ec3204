/*
 * Holds the inputs for a BackgroundWorkTask and, when invoked, runs that task as the withContext
 * block on Dispatchers.Default, suspending the caller until it completes.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackgroundWorkLambda(
    private val navigator: Navigator,
    private val activity: FragmentActivity,
    private val item: Item,
    private val index: Int,
    private val tracker: SessionTracker,
    private val callback: ResultCallback
) {
    /**
     * Called like a suspend function; whatever the task returns is discarded.
     */
    suspend operator fun invoke() {
        // The actual work runs on the default dispatcher
        withContext(
            Dispatchers.Default,
            BackgroundWorkTask(navigator, activity, item, index, tracker, callback)
        )
        Unit
    }
}
