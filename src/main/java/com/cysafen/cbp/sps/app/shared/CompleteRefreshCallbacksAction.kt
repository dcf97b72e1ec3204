/*
 * When invoked, passes the captured failure to DataManager so it can complete its queued
 * refresh-token callbacks; null means success.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure

internal class CompleteRefreshCallbacksAction(
    private val failure: AppFailure?,
) : () -> Unit {

    override fun invoke() {
        DataManager.completeAllRefreshTokenCallbacks(failure = failure)
    }
}
