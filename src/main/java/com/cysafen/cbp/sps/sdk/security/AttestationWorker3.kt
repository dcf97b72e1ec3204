/*
 * Forwards an operation's outcome to the held SpanWrapper, passing the same AttestationWorker4
 * with each call.
 */
package com.cysafen.cbp.sps.sdk.security

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class AttestationWorker3(private val stateSlot: SpanWrapper, private val stateIndex: AttestationWorker4) : Callback {

	override fun success(result: Any?) {
		// The result value is not passed on.
		stateSlot.succeed(stateIndex)
	}

	override fun failure(failure: Failure) {
		stateSlot.fail(stateIndex, failure)
	}
}
