/*
 * Function object that forwards the permission flag, unchanged, to the wrapped lambda.
 */
package com.cysafen.cbp.sps.app.shared

class ToggleDNDPermissionLambda(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override operator fun invoke(hasPermission: Boolean) {
        callback.invoke(hasPermission)
    }
}
