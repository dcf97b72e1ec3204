/*
 * Runs a FetchPageTask off the caller's thread on the Default dispatcher, suspending until it
 * returns.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackgroundLoadTask(private val loader: ArticleLoader, private val arg: String) {
    suspend fun execute(scope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            // The task receives the withContext block's own scope.
            FetchPageTask(loader, arg).invoke(this)
        }
    }
}
