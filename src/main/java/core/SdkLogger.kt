package core

import android.util.Log

/** Severity of a log line. */
class LogSeverity {
    enum class Levels(val priority: Int) {
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARNING(Log.WARN),
        ERROR(Log.ERROR)
    }
}

/** A name and value attached to a log line. */
class LogField(val name: String, val value: Any?) {
    override fun toString() = "$name=$value"
}

/** The SDK's log, written to Android's log under one tag. */
object SdkLogger {
    private const val TAG = "SoftPOS"

    fun log(message: String?, severity: LogSeverity.Levels?, fields: Array<out Any?>) {
        val text = if (fields.isEmpty()) message.toString() else "$message ${fields.filterNotNull().joinToString(" ")}"
        Log.println((severity ?: LogSeverity.Levels.DEBUG).priority, TAG, text)
    }

    fun log(message: String?, vararg details: Any?) = log(message, null, details)

    fun log(args: Array<Any?>, key1: Int, key2: Int, hash: Int) = dispatch(args, key1, key2, hash)

    fun debug(message: String?, vararg details: Any?) = log(message, LogSeverity.Levels.DEBUG, details)

    fun d(message: String?, vararg details: Any?) = log(message, LogSeverity.Levels.DEBUG, details)

    fun i(message: String?, vararg details: Any?) = log(message, LogSeverity.Levels.INFO, details)

    fun e(message: String?, vararg details: Any?) = log(message, LogSeverity.Levels.ERROR, details)

    /**
     * Obfuscated entry: key sum 1 logs (message, severity, fields); key sum 2 the same with the
     * severity left to its default.
     */
    fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        0, 1, 2 -> log(
            args[0] as String?, args[1] as? LogSeverity.Levels,
            (args[2] as? Array<*>) ?: arrayOf(args[1], args[2]).filterNotNull().filter { it !is LogSeverity.Levels }.toTypedArray()
        )
        else -> throw IllegalArgumentException("SdkLogger.dispatch: unknown selector ${key1 + key2}")
    }
}
