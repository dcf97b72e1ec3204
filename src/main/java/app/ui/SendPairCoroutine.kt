/*
 * Suspend function object that, when invoked, hands its stored target list paired with true to the
 * callback, ignoring the given scope.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

class SendPairCoroutine(
    private val callback: ResultCallback<Pair<List<NavTarget>, Boolean>>,
    private val list: List<NavTarget> // List to pass to the callback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.accept(list to true)
    }
}
