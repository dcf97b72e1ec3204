/*
 * Adapts a FragmentAnimator into a no-argument function whose invocation forwards to its execute
 * method.
 */
package app.ui

class RunAction(outer: FragmentAnimator): () -> Unit {

    private val mOuter: FragmentAnimator = outer

    override fun invoke() {
        execute()
    }

    fun execute() {
        mOuter.execute()
    }
}
