/*
 * Hands a list of items plus a flag to the shared ActionRunner2 and triggers a controller reload;
 * a target event jumps to the page after index.
 */
package app.ui

import kotlin.Pair

class ListResultCallback(
    private val controller: ActivityController,
    private val index: Int
) : ResultCallback {

    override fun onResult(pair: Any?) {
        val typedPair = pair as Pair<List<ListItem>, Boolean>?
        handleResult(typedPair)
    }

    override fun onTarget(event: UiEvent) {
        val value: ActivityController = controller
        value.jumpToPage(index + 1)
    }

    fun handleResult(result: Pair<List<ListItem>, Boolean>?) {
        if (result?.second == true) {
            ActionRunner2.instance.setEnabled(false)
            ActionRunner2.instance.setBusy(true)
        }

        // A null result still sets an empty list on the runner.
        val items = result?.first ?: emptyList()

        ActionRunner2.instance.setItems(items)
        controller.runReload(true)
    }
}
