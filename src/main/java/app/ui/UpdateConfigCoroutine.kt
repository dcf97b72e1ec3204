/*
 * Requests a SoftPOS config update using the tracker's session key, and hands SoftPOS an
 * UpdateConfigCallback built from the tracker and listener.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.SoftPOS

internal class UpdateConfigCoroutine(private val configSource: SessionTracker, private val listener: ResultCallback3)
{

    suspend fun runSuspend() {
        SoftPOS.updateConfig(UpdateConfigCallback(configSource, listener), configSource.sessionKey)
    }
}
