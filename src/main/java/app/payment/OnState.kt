/*
 * Annotation that tags a function with a single StateMachine state.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

@Target(AnnotationTarget.FUNCTION)
annotation class OnState(val state: StateMachine.State)
