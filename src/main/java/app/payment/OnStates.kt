/*
 * Annotation that tags a function with several StateMachine states together.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

@Target(AnnotationTarget.FUNCTION)
annotation class OnStates(val states: Array<StateMachine.State>)
