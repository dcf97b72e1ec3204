/*
 * Wraps one Failure and its ResultCallback3 so that a coroutine can deliver the failure;
 * runSuspend simply forwards to processStart.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FailureCoroutine(private val callback: ResultCallback3,
                                private val failure: Failure) 
{
    
    suspend fun runSuspend(scope: CoroutineScope)
    {
        processStart(scope)
    }
    
    // Hands the failure over on the main thread
    private suspend fun processStart(scope: CoroutineScope)
    {
        // withContext suspends until failureBlock returns, so runSuspend completes only after
        // delivery.
        withContext(Dispatchers.Main) {
            failureBlock(callback, failure)
        }
    }
}
