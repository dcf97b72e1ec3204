/*
 * Turns any success value into callback(null), where null means no failure.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Failure

class BindIfNeededAdapter(private val callback: (Failure?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        callback(null)
    }
}
