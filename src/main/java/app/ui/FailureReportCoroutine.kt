/*
 * Stores a failure and callback, passing both to the session's notifyListener when launchReport
 * runs.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

internal class FailureReportCoroutine(private val session: SessionTracker, private val failure: Failure, private val callback: ResultCallback) {

    fun launchReport() {
        session.notifyListener(failure, callback)
    }
}
