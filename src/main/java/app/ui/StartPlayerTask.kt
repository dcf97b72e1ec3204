/*
 * Function object that starts the target's player when invoked; a null player is skipped.
 */
package app.ui

class StartPlayerTask(
    private val target: ActionTarget
) : () -> Unit {

    override fun invoke() {
        startPlayer()
    }

    fun startPlayer() {
        val player = ActionTarget.getPlayer(target) ?: return
        player.start()
    }
}
