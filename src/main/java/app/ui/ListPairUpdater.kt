package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine body that hands the list pair update over to the main thread. */
internal class ListPairUpdater(
    private val callback: UpdateCallback<Pair<List<ListItem>, List<ListItem>>>
) {
    suspend fun runBody(scope: CoroutineScope) {
        withContext(Dispatchers.Main, MainThreadUpdate(callback))
    }
}
