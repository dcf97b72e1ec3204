/*
 * Declares one callback through which an implementer receives a StateMachine state.
 */
package ui

import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

interface StateListener {
    fun onStateChanged(state: StateMachine.State)
}
