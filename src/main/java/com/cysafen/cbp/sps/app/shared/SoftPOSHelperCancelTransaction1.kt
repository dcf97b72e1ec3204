/*
 * Cancels a transaction through the SDK on the default dispatcher and reports the result through a
 * span wrapper. The SDK's inline callback sends both failures and successes through the wrapper to
 * the caller's result callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal suspend fun cancelTransaction(
    outcome: TransactionOutcome,
    user: User?,
    wrapper: SpanWrapper,
    resultCallback: ResultCallback
) {
    withContext(Dispatchers.Default) {
        // A null user sends null for both the id and the token.
        SoftPOS.cancelTransaction(
            outcome,
            user?.id,
            user?.token,
            object : Callback {
                override fun failure(failure: Failure) {
                    wrapper.failWithSdkCallback(failure, resultCallback)
                }

                override fun success(info: Any?) {
                    // The success info is cast to TransactionOutcome, so any other value,
                    // including null, makes this cast throw.
                    wrapper.succeedWithSdk(resultCallback, info as TransactionOutcome)
                }
            },
            wrapper.spanId
        )
    }
}
