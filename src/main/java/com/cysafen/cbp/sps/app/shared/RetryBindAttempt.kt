/*
 * Runs one delayed retry of bind-if-needed, calling helper.bindIfNeededPrivate with the count
 * lowered by one, so 3 becomes 2.
 */
package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Failure

class RetryBindAttempt(
    private val helper: SoftPOSHelper,
    private val context: Context,
    private val retriesLeft: Int,
    private val callback: (Failure?) -> Unit
) : () -> Unit {
    override fun invoke() {
        helper.bindIfNeededPrivate(context, retriesLeft - 1, callback)
    }
}
