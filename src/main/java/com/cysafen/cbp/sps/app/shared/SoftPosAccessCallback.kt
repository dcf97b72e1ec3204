/*
 * Runs the SoftPOS access check once a preceding SDK call returns. Success and failure both call
 * verifySoftPosAccess with the same activity and completion, discarding the result.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class SoftPosAccessCallback(
    private val activity: FragmentActivity,
    private val completion: () -> Unit,
): ResultCallback {

    override fun success(success: Any?) {
        DataManager.verifySoftPosAccess(activity, completion)
    }

    override fun failure(failure: Failure) {
        DataManager.verifySoftPosAccess(activity, completion)
    }
}
