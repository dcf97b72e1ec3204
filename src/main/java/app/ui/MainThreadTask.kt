package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the suspend receiver function type itself, so an instance can be passed directly as a
 * coroutine block.
 */
internal class MainThreadTask(
    private val target: CardReaderCallback,
    private val argument: Any?,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Suspends the caller until the SuspendNotifier block finishes, then resumes on the caller's
     * own dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Uruchamia wywołanie z Dispatchers.Main, na głównym wątku UI.
        withContext(Dispatchers.Main, SuspendNotifier(target, argument))
    }
}
