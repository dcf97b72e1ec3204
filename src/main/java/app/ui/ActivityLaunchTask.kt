package app.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [SoftPosBindAction] for the given activity on the default dispatcher.
 *
 * @param activity The FragmentActivity instance.
 * @param errorReporter The error reporter.
 * @param callback The result callback.
 */
@Suppress("UNUSED_PARAMETER")
internal class ActivityLaunchTask(
    private val activity: FragmentActivity,
    private val errorReporter: ErrorReporter,
    private val callback: ResultCallback2
) {

    suspend fun runInScope(scope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            val activity = activity
            val error = errorReporter
            val callback = callback

            SoftPosBindAction(activity, error, callback).`invoke`(this)
        }
    }
}
