/*
 * Signals the callback with a null success result when invoked.
 */
package com.cysafen.cbp.sps.app.shared

import ui.ResultCallback3

class LogoutResetAction(private val callback: ResultCallback3<Any>) {
    fun invoke() {
        callback.success(null)
    }
}
