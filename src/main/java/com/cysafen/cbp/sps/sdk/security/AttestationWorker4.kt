package com.cysafen.cbp.sps.sdk.security

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import core.SdkLogger

/** Where the attestation worker's scheduled run reports: its result goes to the SDK's log. */
class AttestationWorker4 : Callback {
    override fun success(info: Any?) {
        SdkLogger.log("attestation run done", info)
    }

    override fun failure(failure: Failure) {
        SdkLogger.log("attestation run failed", failure)
    }
}
