package app.ui

class UrlTextHelper(
    private val owner: ChangePasswordFragment,
) : ResultCallback {

    override fun onResult(result: Any?) = refreshState(result as Boolean?)

    // The flag itself is not used; any result triggers a refresh.
    fun refreshState(param: Boolean?) {
        ChangePasswordFragment.refresh(owner)
    }

    override fun bind(event: UiEvent) {
        ChangePasswordFragment.refresh(owner)
    }

}
