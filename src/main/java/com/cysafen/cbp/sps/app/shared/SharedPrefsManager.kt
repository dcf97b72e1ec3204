package com.cysafen.cbp.sps.app.shared

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import io.jaegertracing.thriftjava.Span
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TBinaryProtocol
import ui.AppContextHolder

/**
 * The app's stored settings (one value per [PrefsKey]) and the tracing spans waiting to be sent.
 */
object SharedPrefsManager {
    private const val PREFS_NAME = "com.cysafen.cbp.sps.app.prefs"
    private const val SPANS_NAME = "com.cysafen.cbp.sps.app.spans"
    private const val SPANS_KEY = "spans"

    enum class PrefsKey {
        UserLogin,
        LasConnectedUserId,
        LastGetConfigDate,
        DemoModeInProgress,
        DemoModeAlreadyVisited,
        OnboardingShown,
        AppVersion,
    }

    private fun prefs(name: String = PREFS_NAME): SharedPreferences =
        AppContextHolder.instance.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Stores a String, Boolean, Int, Long or Float; null removes the value. */
    fun save(value: Any?, key: PrefsKey) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key.name)
            is Boolean -> editor.putBoolean(key.name, value)
            is Int -> editor.putInt(key.name, value)
            is Long -> editor.putLong(key.name, value)
            is Float -> editor.putFloat(key.name, value)
            else -> editor.putString(key.name, value.toString())
        }
        editor.apply()
    }

    /** The stored value in the type it was saved with, or null. */
    fun get(key: PrefsKey): Any? = prefs().all[key.name]

    fun remove(key: PrefsKey) {
        prefs().edit().remove(key.name).apply()
    }

    /** Replaces the stored spans with [spans]. */
    fun save(spans: List<Span>) {
        val serializer = TSerializer(TBinaryProtocol.Factory())
        val encoded = spans.map { Base64.encodeToString(serializer.serialize(it), Base64.NO_WRAP) }
        prefs(SPANS_NAME).edit().putString(SPANS_KEY, encoded.joinToString("\n")).apply()
    }

    /** The stored spans, oldest first. */
    fun load(): List<Span> {
        val stored = prefs(SPANS_NAME).getString(SPANS_KEY, null)
        if (stored.isNullOrEmpty()) return emptyList()
        val deserializer = TDeserializer(TBinaryProtocol.Factory())
        return stored.split("\n").map { line ->
            Span().also { deserializer.deserialize(it, Base64.decode(line, Base64.NO_WRAP)) }
        }
    }

    /** Drops the stored spans. */
    fun clear() {
        prefs(SPANS_NAME).edit().remove(SPANS_KEY).apply()
    }
}
