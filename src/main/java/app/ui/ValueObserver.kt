/*
 * Passes result callbacks on to NavOptions: each update calls notifyChanged, and each attached
 * event is bound.
 */
package app.ui

class ValueObserver internal constructor(
    private val navOptions: NavOptions
) : ResultCallback<Any> {

    override fun onUpdate(all: Any) {
        navOptions.notifyChanged()
    }

    override fun attach(event: UiEvent) {
        navOptions.bindEvent(event)
    }
}
