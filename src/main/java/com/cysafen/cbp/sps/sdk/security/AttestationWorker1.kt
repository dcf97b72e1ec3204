/*
 * Runs one launch of the held worker and discards any Exception it throws.
 */
package com.cysafen.cbp.sps.sdk.security

import kotlinx.coroutines.CoroutineScope

class AttestationWorker1(private val worker: AttestationWorker) {

	suspend fun runInScope(scope: CoroutineScope) {
		try {
			AttestationWorker.launch(worker)
		} catch (e: Exception) {
			// Exceptions are swallowed.
		}
	}
}
