package app.ui

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Starts the list pair update in the global scope. */
internal class UpdateLauncher(
    private val callback: UpdateCallback<Pair<List<ListItem>, List<ListItem>>>
) : () -> Unit {
    override fun invoke() {
        launchInGlobalScope()
    }

    fun launchInGlobalScope() {
        GlobalScope.launch { ListPairUpdater(callback).runBody(this) }
    }
}
