package app.payment

import android.content.Context
import android.content.SharedPreferences
import core.ContextProvider

/** The SDK's preferences file: texts, and bytes kept as hexadecimal text. */
class PreferenceItemStore private constructor() {

    private fun preferences(): SharedPreferences =
        ContextProvider.instance().context().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun put(value: ByteArray, name: String) = put(Hex.toHex(value), name)

    fun put(value: String, name: String) {
        preferences().edit().putString(name, value).apply()
    }

    fun get(name: String): Any? = preferences().getString(name, null)

    fun remove2(name: String) {
        preferences().edit().remove(name).apply()
    }

    /** Removes every stored item (SDK reset). */
    fun clearAll() {
        preferences().edit().clear().apply()
    }

    companion object {
        const val FILE = "sps_sdk_store"
        val instance = PreferenceItemStore()
    }
}
