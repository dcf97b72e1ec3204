/*
 * Callback that makes one ErrorReporter dispatch carrying the stored notification id, whichever
 * way the operation ends; neither the failure nor the result is forwarded.
 */
package com.cysafen.cbp.sps.sdk.security

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import e.ErrorReporter

class AttestationWorker2(private val notificationId: Int) : Callback {

	override fun failure(failure: Failure) {
		val reporter = ErrorReporter.INSTANCE
		// Passes the reporter and the id (as Long) to the dispatcher.
		ErrorReporter.launch(arrayOf<Any?>(reporter, notificationId.toLong()), -1993317140, 1993317140, System.identityHashCode(reporter))
	}

	override fun success(result: Any?) {
		val reporter = ErrorReporter.INSTANCE
		// Same call as in failure, so success and failure look identical to the dispatcher.
		ErrorReporter.launch(arrayOf<Any?>(reporter, notificationId.toLong()), -1993317140, 1993317140, System.identityHashCode(reporter))
	}
}
