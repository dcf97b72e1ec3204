package core

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

/** Binds the SDK to the app (None -> Bound) and unbinds it. */
object SdkBootstrap {

    fun initialize(context: Context) {
        ContextProvider.instance().setContext(context)
    }

    /** Binds once the SDK holds the app's context and its store can be read. */
    fun bind(callback: Callback, debugTag: String?) {
        try {
            ContextProvider.instance().context()
        } catch (e: Exception) {
            callback.failure(Failure(Failure.Error.Unknown, "bind: no context", e))
            return
        }
        if (!(DeviceStatus.Factory.dispatch(arrayOf(DeviceStatus.factory), 0, 0, 0) as DeviceStatus).isStorageReady()) {
            callback.failure(Failure(Failure.Error.SecurityCompromised, "bind: storage unavailable"))
            return
        }
        StateMachine.setState(StateMachine.State.Bound, debugTag)
        callback.success(null)
    }

    val INSTANCE: SdkBootstrap
        get() = this

    /** Gives the SDK the context of a component that runs without the app binding it (push service). */
    fun cancel(context: Context) = initialize(context)

    fun unbind() {
        StateMachine.setState(StateMachine.State.None)
    }

    /** Obfuscated entry, key sum 0: unbinds. */
    fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        0 -> unbind()
        else -> throw IllegalArgumentException("SdkBootstrap.dispatch: unknown selector ${key1 + key2}")
    }
}

typealias BindingManager = SdkBootstrap
