/*
 * First step of SDK initialisation. On success it associates the merchant and hands control to
 * InitSdkStage2 with the same context and final callback; on failure it reports through
 * SoftPOS.initializeSDKFail.
 */
package com.cysafen.cbp.sps.sdk

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class InitSdkStage1(
    private val ctx: Context,
    private val contextId: String,
    private val callback: Callback,
    private val merchantId: Int,
    private val operationMetadata: String
) : Callback {
    override fun success(result: Any?) {
        // The incoming result is unused; the merchant data comes from the constructor.
        SoftPOS.associateMerchant(
            merchantId,
            operationMetadata,
            InitSdkStage2(ctx, contextId, callback),
            contextId
        )
    }

    override fun failure(failure: Failure) {
        SoftPOS.initializeSDKFail(ctx, contextId, callback, failure)
    }
}
