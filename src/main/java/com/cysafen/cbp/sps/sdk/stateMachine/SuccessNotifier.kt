/*
 * Holds a Callback and a value so that invoking this object passes that value to success.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback

internal class SuccessNotifier(private val callback: Callback, private val info: Any?) {

    /**
     * Calls success method from callback.
     */
    suspend operator fun invoke() { 
        callback.success(info)
    }
}
