/*
 * Keeps one static handler slot that subclasses fill by calling register.
 */
package app.payment

abstract class ResponseHandler {
    protected abstract fun handleMessage(message: String)
    protected abstract fun getTag(): String

    protected companion object {
        // The currently registered handler
        private var instance: ResponseHandler? = null

        fun register(handler: ResponseHandler?) {
            // Each call replaces the previous handler, and passing null clears it.
            instance = handler
        }
    }
}
