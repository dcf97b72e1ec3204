/*
 * Wraps a function taking an OperationCallback and passes each callback to it unchanged.
 */
package app.ui

class ResultForwardLambda(
    private val forward: (OperationCallback) -> Unit
) : (OperationCallback) -> Unit {

    override fun invoke(result: OperationCallback) {
        forward.invoke(result)
    }
}
