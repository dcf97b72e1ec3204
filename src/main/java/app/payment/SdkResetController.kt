package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.notification.Notification
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

/**
 * Brings the SDK back to None: forgets the wallet, its keys and the merchant's configuration
 * (resetSDK, and the backend's wallet termination pushes).
 */
object SdkResetController {

    val instance: SdkResetController
        get() = this

    fun reset(callback: Callback, debugTag: String?) {
        PreferenceItemStore.instance.clearAll()
        StateMachine.setState(StateMachine.State.None, debugTag)
        callback.success(null)
    }

    /** The backend terminated the wallet: reset, then let the push complete. */
    fun handleNotification(notification: Notification) {
        PreferenceItemStore.instance.clearAll()
        StateMachine.setState(StateMachine.State.None)
        notification.complete()
    }

    fun shutdown(notification: Notification) = handleNotification(notification)
}
