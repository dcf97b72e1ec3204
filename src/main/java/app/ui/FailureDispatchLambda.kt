package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.CoroutineScope

// Coroutine body that reports the captured failure to the session.
internal class FailureDispatchLambda(
  private val capturedSession: SessionTracker,
  private val capturedFailure: Failure,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    capturedSession.notifyFailure(capturedFailure)
  }
}
