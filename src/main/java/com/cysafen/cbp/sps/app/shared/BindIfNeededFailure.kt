/*
 * Handles a failed bind-if-needed attempt: while retries is positive it schedules a
 * RetryBindAttempt labelled RetryBind, otherwise it logs the failure and passes it to callback.
 */
package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.Logger2

// Retries the bind after a delay while retries remain, otherwise reports the failure
class BindIfNeededFailure(
    private val retries: Int,
    private val callback: (Failure?) -> Unit,
    private val helper: SoftPOSHelper,
    private val context: Context
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Retries of 1 still schedule one more attempt, which passes 0 on.
        if (retries > 0) {
            scheduleDispatchTask("RetryBind", 500L, RetryBindAttempt(helper, context, retries, callback))
        } else {
            Logger2.error("BindIfNeeded failed: $failure")
            callback(failure)
        }
    }
}
