/*
 * Adapts two lambdas to the SDK callback: a success first marks SoftPOSHelper as bound and then
 * calls onSuccess, while a failure goes straight to onFailure.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ResultHandlerCallback(
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: (Failure) -> Unit
) : Callback {

    override fun failure(failure: Failure) {
        onFailure(failure)
    }

    override fun success(info: Any?) {
        SoftPOSHelper.setBound(true)
        onSuccess(info)
    }
}
