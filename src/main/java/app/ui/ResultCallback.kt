/*
 * Forwards each SDK success value or failure to the tracker's dispatch along with the originating
 * pending request, starting a separate GlobalScope coroutine for each so the callback returns
 * without waiting.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Bridges SDK [Callback] results to [SessionTracker].
 */
internal class ResultCallback(
    private val handler: SessionTracker,
    private val caller: PendingRequest,
) : Callback {

    override fun success(data: Any?) {

        // GlobalScope ties this work to no lifecycle, so dispatch still runs after the caller is
        // gone.
        GlobalScope.launch {
            handler.dispatch(caller, data)
        }
    }

    override fun failure(failure: Failure) {

        GlobalScope.launch {
            handler.dispatch(caller, failure)
        }
    }
}
