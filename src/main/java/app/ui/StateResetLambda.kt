package app.ui

internal object StateResetLambda : () -> Unit {

    // Nothing to do.
    override fun invoke() {
    }

}
