/*
 * A host implements these callbacks to show the location-permission rationale and to receive the
 * grant result.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Failure

interface LocationPermissionDisplayDelegate {

    fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit)

    fun locationPermissionGranted(isGranted: Boolean)

}
