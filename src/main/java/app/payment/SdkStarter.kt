package app.payment

import android.content.Context

/**
 * Initialises the SDK through a [SdkCallbackHandler] and reports back to the
 * caller with a Boolean.
 */
object SdkStarter {

    // Handler that performs the SDK initialisation
    private val sdkCallbackHandler: SdkCallbackHandler = ChainedSdkCallbackHandler()

    /**
     * Initialises the SDK under a shared lock. [onResult] is invoked with
     * `true` once initialisation returns, and with `false` when it fails,
     * with a detail attached or without.
     *
     * @param context Android context used for initialization
     * @param onResult Callback receiving the result
     */
    fun start(context: Context, onResult: (Boolean) -> Unit) {
        synchronized(LockHolder.lock) {
            try {
                sdkCallbackHandler.initSdk(context)
                onResult(true)
            } catch (e: SdkInitializationFake) {
                // Forward only a boolean value, whether or not the failure carries a detail
                onResult(false)
            }
        }
    }

    // Holds the lock that serialises SDK initialisation
    private object LockHolder {
        val lock = Any()
    }
}
