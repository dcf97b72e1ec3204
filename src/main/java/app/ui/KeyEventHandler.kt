/*
 * Forwards each received ResultCallback3 to the controller's navigate, paired with the context
 * held by the given RequestConfig.
 */
package app.ui

internal class KeyEventHandler(
    private val controller: ActivityController,
    private val config: RequestConfig
) : (ResultCallback3) -> Unit {

    override fun invoke(event: ResultCallback3) {
        handleKeyEvent(event)
    }

    fun handleKeyEvent(event: ResultCallback3) {
        controller.navigate(config.context, event)
    }
}
