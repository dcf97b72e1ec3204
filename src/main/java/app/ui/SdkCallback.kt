/*
 * Turns SDK callback results into GlobalScope coroutines, each given the captured session tracker
 * and, for failures, the failure itself.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SdkCallback internal constructor(private val capturedSession: SessionTracker) : Callback {
  override fun failure(failure: Failure) {
    GlobalScope.launch(block = FailureScopedLambda(capturedSession, failure))
  }

  override fun success(info: Any?) {
    // Passes the new coroutine's own scope to ScopedLambda.
    GlobalScope.launch { ScopedLambda(capturedSession).invokeWithScope(this) }
  }
}
