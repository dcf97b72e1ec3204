/*
 * Passes results through to the wrapped callback, with one exception: a StateInvalid failure
 * becomes a success when a stored CurrentFlavor value exists. With no stored value, or with any
 * other error, the original failure is forwarded unchanged.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import core.ConfigHolder
import core.TokenHelper
import core.TokenItem

class CheckEligibilityCallback(
    private val callback: Callback
) : Callback {
    override fun success(result: Any?) {
        callback.success(result)
    }

    override fun failure(failure: Failure) {
        if (failure.error == Failure.Error.StateInvalid) {
            val item: TokenItem = TokenHelper(ConfigHolder.Entries.CurrentFlavor())
            item.fetch()
            // Null means nothing is stored, so the caller receives the original failure.
            val legacyState = item.result()
            if (legacyState == null) {
                callback.failure(failure)
            } else {
                callback.success(legacyState)
            }
        } else {
            callback.failure(failure)
        }
    }
}
