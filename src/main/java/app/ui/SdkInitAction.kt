/*
 * Wraps SDK start-up as a no-argument function: calling it builds an SdkInitCallback holding every
 * constructor value and hands that callback to SoftPOS.initializeSDK.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.SoftPOS

private class SdkInitAction(
    private val config: Item,
    private val environment: Int,
    private val credentials: SessionTracker,
    private val resultHandler: ResultCallback3,
    private val activity: FragmentActivity
) : () -> Unit {

    override operator fun invoke() {
        this.initSdk()
    }

    fun initSdk() {
        val callback = SdkInitCallback(credentials, resultHandler, activity, config, environment)
        // The session key is read from credentials when this call runs, not when the action is
        // built.
        SoftPOS.initializeSDK(
            config.getMerchantId(),
            config.getApiKey(),
            environment,
            callback,
            credentials.getSessionKey()
        )
    }
}
