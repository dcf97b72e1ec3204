/*
 * Callback that posts ShutdownTask to the bound activity's UI thread when invoked. start instead
 * passes the activity and controller to DialogLogger.
 */
package app.ui

object SessionCloser : () -> Unit {
    override fun invoke() = invokeAction()
    fun start() = runInitFlow()

    fun invokeAction() {
        val host = NavRouter.activity ?: return
        host.runOnUiThread(ShutdownTask)
    }

    private fun runInitFlow() {
        val controller = NavRouter.navController ?: return
        val host = NavRouter.activity!!
        DialogLogger.log(host, controller)
    }
}
