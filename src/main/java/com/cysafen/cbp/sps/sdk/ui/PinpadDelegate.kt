/*
 * Callback through which the pinpad hands over the entered PIN once input is finished.
 */
package com.cysafen.cbp.sps.sdk.ui

interface PinpadDelegate {
    fun pinpadDidFinish(pin: String)
}
