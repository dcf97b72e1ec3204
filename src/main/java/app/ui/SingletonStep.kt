package app.ui

/** Callback that does nothing. */
internal object SingletonStep : () -> Unit {
    override fun invoke() {}
}
