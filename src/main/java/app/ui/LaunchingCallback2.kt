/*
 * Adapts the SDK Callback to ResultCallback3 by launching a GlobalScope coroutine for each
 * outcome: failures go through FailureCoroutine and successes through successCoroutine.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LaunchingCallback2 internal constructor(private val callback: ResultCallback3) : Callback
{
    override fun failure(failure: Failure)
    {
        // launch returns at once, so failure() does not wait for delivery.
        GlobalScope.launch { 
            FailureCoroutine(callback, failure).runSuspend(this)
        }
    }
    
    override fun success(info: Any?)
    {
        GlobalScope.launch { successCoroutine(callback, info) }
    }
}
