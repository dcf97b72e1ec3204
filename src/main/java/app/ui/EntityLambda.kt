package app.ui

// Forwards each event to the session together with the repository's current source.
internal class EntityLambda(
    private val session: SessionTracker,
    private val repository: AuthRepository
) : (UiEvent) -> Unit {

    override fun invoke(event: UiEvent) {
        val activeSource = AuthRepository.getSource(repository)
        session.sendEvent(event, activeSource)
    }
}
