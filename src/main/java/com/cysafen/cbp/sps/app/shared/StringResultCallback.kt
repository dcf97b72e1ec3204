/*
 * Narrows an untyped success to String with a cast: null stays null, and a non-String value throws
 * ClassCastException.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import ui.ResultCallback3

internal class StringResultCallback(
    private val callback: ResultCallback3<String>,
) : ResultCallback3<Any> {

    override fun success(success: Any?) {
        callback.success(success as String?)
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
