/*
 * Second initialisation step: success sends the context to ErrorReporter.sink with InitSdkStage3
 * as the next callback, and failure goes to SoftPOS.initializeSDKFail, as in the first stage.
 */
package com.cysafen.cbp.sps.sdk

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import core.ErrorReporter

class InitSdkStage2(
    private val ctx: Context,
    private val contextId: String,
    private val callback: Callback
) : Callback {
    override fun success(result: Any?) {
        ErrorReporter.sink.report(contextId, InitSdkStage3(ctx, contextId, callback))
    }

    override fun failure(failure: Failure) {
        SoftPOS.initializeSDKFail(ctx, contextId, callback, failure)
    }
}
