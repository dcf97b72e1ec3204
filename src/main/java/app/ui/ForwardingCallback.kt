/*
 * Relays each SDK callback outcome to SessionTracker, passing along the ResultCallback3 supplied
 * at construction.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ForwardingCallback(

	private val sessionTracker: SessionTracker, private val resultCallback: ResultCallback3

) : Callback {

	/**
	 * The info value may be null and is forwarded unchanged.
	 */
	override fun success(info: Any?) {

		kotlin.run {

			sessionTracker.handleSuccess(resultCallback, info)

		}

	}

	override fun failure(failure: Failure) {
		kotlin.run {
			sessionTracker.notifyListener(failure, resultCallback)

		}
	}
}
