package app.payment

import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

/**
 * Binds the annotated function to a [StateMachine.State].
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class StateBinding(val state: StateMachine.State)
