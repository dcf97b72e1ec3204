/*
 * Runs the eligibility check: checkEligibility opens an active traced span, gets an attestation
 * from AttestationService, parses the location and sends both through TracedRequestSender. On a
 * string result it unwraps a key via newRequest, moves the state machine to Eligible and reports
 * the string. Each outcome inside requestCallback ends the span through succeed or fail on the
 * caller's callback.
 */
package app.payment

import android.security.keystore.UserNotAuthenticatedException
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

object Transaction2 {

    /**
     * Checks eligibility for the given location inside a traced span.
     * On success the state machine moves to Eligible and the callback gets the eligibility info.
     */
    @OnState(state = StateMachine.State.Bound)
    @StateBinding(state = StateMachine.State.Bound)
    internal fun checkEligibility(
        callback: Callback,
        location: String,
        contextId: String?
    ) {
        // The span id from here is passed to attestation, the state move and the sender, tying all
        // steps to one trace.
        val spanCreate = SpanWrapper.factory.create(
            SpanNames.CHECK,
            SpanOperations.ELIGIBILITY,
            contextId,
            active = true
        )

        AttestationService.attest(
            spanCreate.wrap(callback),
            spanCreate.spanId()
        ) { attestation: AttestationService.SessionResult ->

            // An unparsable location falls back to an empty fix
            val fix = try {
                LocationFix.parse(location)
            } catch (e: Exception) {
                LocationFix.empty()
            }

            val requestCallback = object : Callback {
                override fun success(eliInfo: Any?) {

                    // A null or non-string result becomes an Unknown failure, with no state
                    // change.
                    val value = eliInfo as? String
                        ?: return spanCreate.fail(
                            callback,
                            Failure(Failure.Error.Unknown)
                        )

                    try {
                        // The key unwrap runs before the state move, so if it throws, the state
                        // stays as it was. Only UserNotAuthenticatedException is caught; other
                        // exceptions propagate out of success.
                        newRequest(value)

                        StateMachine.moveTo(
                            StateMachine.State.Eligible,
                            spanCreate.spanId()
                        )

                        spanCreate.succeed(
                            callback,
                            value
                        )

                    } catch (e: UserNotAuthenticatedException) {
                        // Maps the keystore's missing user authentication to a failure the caller
                        // can act on.
                        spanCreate.fail(
                            callback,
                            Failure(Failure.Error.SecurityUserAuthenticationNeeded)
                        )
                    }
                }

                override fun failure(failure: Failure) {
                    spanCreate.fail(callback, failure)
                }
            }

            // Sending waits for attestation, since the session result goes into the request
            // alongside the parsed fix.
            TracedRequestSender(
                requestCallback,
                spanCreate.spanId()
            ).send(fix, attestation)
        }
    }

    private fun newRequest(keyId: String): KeyStoreUnwrapTask {

        val request = KeyStoreUnwrapTask(
            HttpClientConfig.Builder.Default(),
            keyId
        )

        // A UserNotAuthenticatedException thrown here reaches the catch in checkEligibility's
        // success handler.
        request.unwrapKey()

        return request
    }
}
