/*
 * Adapts a result callback into a function that takes a Failure and passes each failure straight
 * to the callback's failure method.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

private class SoftPOSHelperBindWithoutRetry2 constructor(
    private val resultCallback: ResultCallback
) : Function1<Failure, Unit> {
    override fun invoke(failure: Failure) {
        handleFailure(failure)
    }

    private fun handleFailure(failure: Failure) {
        resultCallback.failure(failure)
    }
}
