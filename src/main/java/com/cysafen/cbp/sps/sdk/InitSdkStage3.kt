/*
 * Final initialisation step, reached after InitSdkStage2: success reports null to the caller's
 * callback, dropping the incoming result, and failure goes to SoftPOS.initializeSDKFail.
 */
package com.cysafen.cbp.sps.sdk

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class InitSdkStage3(
    private val ctx: Context,
    private val contextId: String,
    private val callback: Callback
) : Callback {
    override fun success(result: Any?) {
        callback.success(null)
    }

    override fun failure(failure: Failure) {
        SoftPOS.initializeSDKFail(ctx, contextId, callback, failure)
    }
}
