/*
 * Wraps a Callback so that failures pass straight through while success is reported only after the
 * SDK state allows it. On success it reads StateMachine twice: at or past Configured it first
 * dispatches to PaymentManager, and in AttestationRequired it attests the span on a background
 * coroutine before forwarding success; in every other state it forwards success at once.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import support.PaymentManager

class SpanCallback(
    private val spanCallback: Callback,
    private val span: SpanWrapper
) : Callback {
    override fun failure(failure: Failure) {
        spanCallback.failure(failure)
    }

    override fun success(result: Any?) {
        if (StateMachine.currentState() >= StateMachine.State.Configured) {
            // Indirect call into the PaymentManager singleton once the SDK is configured
            val manager = PaymentManager
            PaymentManager.dispatch(arrayOf<Any>(manager), 1575234717, -1575234714, System.identityHashCode(manager))
        }
        if (StateMachine.currentState() == StateMachine.State.AttestationRequired) {
            // success returns before attestation finishes, so the wrapped callback is called
            // later, from a coroutine on SoftPOS.dispatcherDefault rather than the caller's
            // thread.
            GlobalScope.launch {
                withContext(SoftPOS.dispatcherDefault) {
                    SoftPOS.attestSpan(span, object : Callback {
                        override fun failure(failure: Failure) {
                            spanCallback.failure(failure)
                        }

                        // The attestation result is dropped; only the fact of success reaches the
                        // wrapped callback.
                        override fun success(result: Any?) {
                            spanCallback.success()
                        }
                    })
                }
            }
        } else {
            spanCallback.success()
        }
    }

}
