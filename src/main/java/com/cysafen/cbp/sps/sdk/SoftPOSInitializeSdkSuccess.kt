/*
 * Continues SDK initialization after the eligibility check. Failure goes to
 * SoftPOS.initializeSDKFail, and success starts SoftPOS.init with an InitSdkStage1 step that
 * carries the same context, caller callback, merchant and metadata.
 */
package com.cysafen.cbp.sps.sdk

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

internal class SoftPOSInitializeSdkSuccess(
    private val ctx: Context,
    private val contextId: String,
    private val callback: Callback,
    private val merchantId: Int,
    private val operationMetadata: String
) : Callback {
    override fun failure(p0: Failure) {
        SoftPOS.initializeSDKFail(ctx, contextId, callback, p0)
    }

    /**
     * The success value is ignored here; only reaching this branch matters.
     */
    override fun success(p0: Any?) {
        SoftPOS.init(
            InitSdkStage1(ctx, contextId, callback, merchantId, operationMetadata),
            contextId
        )
    }
}
