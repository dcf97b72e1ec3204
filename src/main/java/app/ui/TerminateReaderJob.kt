/*
 * Asks the SoftPOS SDK to terminate the reader, with the outcome reported through a
 * DelegatingCallback.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.SoftPOS

class TerminateReaderJob(
    private val tracker: SessionTracker,
    private val resultCallback: ResultCallback3
) {
    suspend fun runTerminate() {
        val newCallback = DelegatingCallback(tracker, resultCallback)
        // The session key is read from the tracker at the moment of the call.
        SoftPOS.terminateReader(newCallback, tracker.getSessionKey())
    }
}
