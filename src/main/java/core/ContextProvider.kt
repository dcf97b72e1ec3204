package core

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.ContextProviderException

/** Holds the application context the SDK was bound with. */
class ContextProvider private constructor() {

    @Volatile
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun context(): Context = context ?: throw ContextProviderException("No context: the SDK is not bound")

    companion object Factory {
        private val shared = ContextProvider()

        val factory: Factory
            get() = Factory

        fun instance(): ContextProvider = shared

        /** Obfuscated entry, key sum 0: the shared provider. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> instance()
            else -> throw IllegalArgumentException("ContextProvider.dispatch: unknown selector ${key1 + key2}")
        }
    }
}
