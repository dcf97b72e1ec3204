/*
 * Turns each SDK result into a GlobalScope coroutine. Success runs MainContextLaunchLambda, and
 * failure runs PaymentFailureCoroutine with the error; both are given the stored handler.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SdkInitListener(
    private val config: Item,
    private val environment: Int,
    private val credentials: SessionTracker,
    private val resultHandler: ResultCallback3
) : ResultCallback3 {

    override fun onSuccess(result: Any?) {
        // Returns at once, and the launched job is not kept, so it cannot be cancelled here; the
        // result argument is not passed on.
        GlobalScope.launch {
            MainContextLaunchLambda(config, environment, credentials, resultHandler).runOnScope(this)
        }
    }

    override fun onFailure(error: Failure) {
        GlobalScope.launch {
            PaymentFailureCoroutine(credentials, error, resultHandler).invoke(this)
        }
    }
}
