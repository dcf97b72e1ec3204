/*
 * Turns the outcome of a BiometricPrompt into a result for an SDK callback. An error ends the
 * given span with a SecurityUserAuthenticationFailed failure. A success finishes that span, opens
 * a new UNLOCK_KEYSTORE span and calls SoftPOS.unlock. The unlock's failure or success then ends
 * the second span and goes to the same callback, so the caller hears one outcome per prompt.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.Logger2

class BiometricAuthCallback(
    private val spanWrapper: SpanWrapper,
    private val callback: ResultCallback,
    private val activity: FragmentActivity
) :
    BiometricPrompt.AuthenticationCallback() {

    public override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Example: error code 13 with text "Cancel" reaches the callback as "Authentication error:
        // code=13: Cancel".
        spanWrapper.failWithSdkCallback(
            Failure(
                Failure.Error.SecurityUserAuthenticationFailed,
                "Authentication error: code=$errorCode: $errString"
            ), callback
        )
    }

    /**
     * BiometricPrompt reports each rejected attempt here while the prompt stays open for another
     * try, so this is not the outcome: the callback hears the final error (too many attempts,
     * cancelled) through onAuthenticationError, or the success.
     */
    public override fun onAuthenticationFailed() {
        Logger2.log("Authentication attempt rejected")
    }

    public override fun onAuthenticationSucceeded(
        result: BiometricPrompt.AuthenticationResult
    ) {
        // The prompt's span is closed first because its work is done; the unlock is traced under
        // the separate span created next.
        spanWrapper.finish()
        val wrapper = SpanWrapper.create(TracingFunction.UNLOCK_KEYSTORE, TracingEvent.API)
        SoftPOS.unlock(activity, object : Callback {
            override fun failure(failure: Failure) {
                wrapper.failWithSdkCallback(failure, callback)
            }

            override fun success(info: Any?) {
                wrapper.succeedWithSdk(callback, info)
            }
        })
    }
}
