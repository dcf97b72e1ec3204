/*
 * Wraps a result callback so the card reader UI clears its busy flag and resumes detection before
 * any outcome is handled. On success, the outcome, the wrapped callback and a retry flag go to the
 * fragment's finishOutcome. On failure, the fragment shows the error unless cancelled, and the
 * failure always goes to the wrapped callback.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class CardReaderCallback(
    private val cardReaderController: PaymentCardFragment,
    private val callback: ResultCallback
) : ResultCallback {

    override fun success(result: Any?) {
        cardReaderController.setBusy(busy = false)
        cardReaderController.setDetecting(isDetecting = true)
        // The cast throws if result is null or is not a TransactionOutcome.
        val outcome = result as TransactionOutcome

        // A retry is only considered for outcomes that were not authorized
        val isRetry = !outcome.authorized && cardReaderController.isRetryAvailable()
        cardReaderController.finishOutcome(outcome, callback, isRetry = isRetry)
    }

    override fun failure(failure: Failure) {
        cardReaderController.setBusy(busy = false)
        cardReaderController.setDetecting(isDetecting = true)
        if (!cardReaderController.isCancelled()) {
            cardReaderController.cardReaderError(failure.error, failure.message)
        }

        callback.failure(failure)
    }
}
