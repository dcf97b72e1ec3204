/*
 * Forwards every state machine change reported through the SDK observer straight to
 * StateDispatcher.notifyState.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.StateChangeObserver
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

internal class StateChangeHandler : StateChangeObserver {
    override fun stateChange(state: StateMachine.State) {
        StateDispatcher.notifyState(state)
    }
}
