package ui

/**
 * What the splash screen knows about the stored user: [loaded] once the load ended, [needsLogin]
 * when no user with a session token was found, [verified] once that session's token was checked.
 */
data class UiState(
    val needsLogin: Boolean = false,
    val loaded: Boolean = false,
    val verified: Boolean = false,
)
