package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

class CardReaderCallback(
    private val cardReaderController: CardReaderController,
    private val callback: ResultCallback3
) : ResultCallback3 {

    override fun onSuccess(result: Any?) {
        cardReaderController.setBusy(busy = false)
        cardReaderController.setDetecting(isDetecting = true)
        val outcome = result as TransactionOutcome

        // A retry is only considered for outcomes that were not authorized
        val isRetry = !outcome.authorized && cardReaderController.isRetryAvailable()
        cardReaderController.finishOutcome(outcome, callback, isRetry = isRetry)
    }

    override fun onFailure(failure: Failure) {
        cardReaderController.setBusy(busy = false)
        cardReaderController.setDetecting(isDetecting = true)
        if (!cardReaderController.isCancelled()) {
            cardReaderController.cardReaderError(failure.error, failure.message)
        }

        callback.onFailure(failure)
    }
}
