/*
 * Acts as one step in the SDK initialization callback chain. Failure goes to
 * SoftPOS.initializeSDKFail with the caller's callback. Success passes the received location to
 * SoftPOS.checkEligibility along with the next step.
 */
package com.cysafen.cbp.sps.sdk

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.LocationData

internal class SoftPOSInitializeSdkStep(
    private val contextId: String,
    private val ctx: Context,
    private val callback: Callback,
    private val merchantId: Int,
    private val operationMetadata: String
) : Callback {
    override fun failure(p0: Failure) {
        SoftPOS.initializeSDKFail(ctx, contextId, callback, p0)
    }

    override fun success(p0: Any?) {
        // The success value must be a LocationData, because the hard cast throws on null or on any
        // other type.
        SoftPOS.checkEligibility(
            SoftPOSInitializeSdkSuccess(ctx, contextId, callback, merchantId, operationMetadata),
            p0 as LocationData,
            contextId
        )
    }
}
