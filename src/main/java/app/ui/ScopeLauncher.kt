/*
 * Adapts a result callback into a no-argument function that starts a coroutine handing it
 * CacheHandler's cached and favorite playlist lists as one pair.
 */
package app.ui

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class ScopeLauncher(
    private val source: ResultCallback<Pair<List<CacheItem>, List<CacheItem>>>
) : () -> Unit {

    override fun invoke() {
        launch()
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun launch() {
        // GlobalScope binds the coroutine to no lifecycle, so nothing cancels it on the caller's
        // behalf.
        GlobalScope.launch {
            // The callback is delivered on the main dispatcher.
            withContext(Dispatchers.Main) {
                source.onResult(Pair(CacheHandler.cachedPlaylists, CacheHandler.favoritePlaylists))
            }
        }
    }
}
