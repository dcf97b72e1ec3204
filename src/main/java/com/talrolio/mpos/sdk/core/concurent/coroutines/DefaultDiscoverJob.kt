/*
 * Runs a block once, after a delay, on the dispatcher that the scope provider supplies, and
 * reports the result to onSuccess or a failure to onError. A failure inside the block goes to
 * onError directly and is rethrown as JobExecutionException so that the outer catch skips it.
 * Other exceptions, such as one thrown by onSuccess, reach onError wrapped in
 * JobResultProcessingException.
 */
package com.talrolio.mpos.sdk.core.concurent.coroutines

import com.talrolio.mpos.sdk.core.concurent.exception.JobExecutionException
import com.talrolio.mpos.sdk.core.concurent.exception.JobResultProcessingException
import common.DiscoverJob
import common.JobScopeProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultDiscoverJob<R> constructor(
    private val delayMillis: Long,
    private val scopeProvider: JobScopeProvider
) : DiscoverJob<R> {

    private var job: Job? = null

    override fun cancel() {
        job?.cancel()
        scopeProvider.cancelScope()
    }

    override fun execute(
        block: () -> R,
        onSuccess: ((R) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Each call overwrites job, so cancel() cancels only the most recent launch directly.
        job = scopeProvider.getScope().launch {
            try {

                withContext(scopeProvider.getDispatcherProvider().getDispatcher()) {
                    delay(delayMillis)
                    try {
                        block()

                    } catch (e: Exception) {
                        onError?.invoke(e)
                        // Marks a failure that was already reported through onError
                        throw JobExecutionException()
                    }
                }.also { result ->
                    onSuccess?.invoke(result)
                }
            } catch (e: Exception) {
                // Cancellation is swallowed silently, so a cancelled job calls neither callback.
                if (e !is JobExecutionException && e !is CancellationException) {
                    onError?.invoke(JobResultProcessingException(e))
                }
            } finally {
                job = null
            }
        }
    }
}
