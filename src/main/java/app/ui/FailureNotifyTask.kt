/*
 * Holds one failure and its listener, reporting them through the tracker only when runSuspend is
 * called.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

private class FailureNotifyTask(private val tracker: SessionTracker,
                                private val failure: Failure,
                                private val listener: ResultCallback3
) {

    /**
     * Constructing the task reports nothing.
     */
    suspend fun runSuspend() {
        tracker.notifyListener(failure, listener)
    }
}
