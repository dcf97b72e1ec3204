/*
 * Single-method listener that receives a StateMachine.State on a state change.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

interface StateChangeObserver {
    fun stateChange(currentState: StateMachine.State)
}
