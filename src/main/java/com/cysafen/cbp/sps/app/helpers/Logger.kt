/*
 * Builds log lines from a message plus redactable extras and writes them to Android's log under
 * one tag, and also supplies OkHttp logging interceptors that send their output back through
 * logMessage. Output passes only when the call's level is at or above minLevel. Overlong text is
 * either replaced by a notice or split into chunks. Both interceptors are created on first request
 * and then reused.
 */
package com.cysafen.cbp.sps.app.helpers

import android.util.Log
import java.time.LocalTime
import okhttp3.logging.HttpLoggingInterceptor
import ui.FeatureFlags
import app.payment.Redactable as LogExtra

object Logger {
    /**
     * Order matters: comparisons use declaration order, so AllWithTracing is lowest and None
     * highest.
     */
    enum class Level {
        AllWithTracing, All, Debug, Important, None;

        fun toOkHttpLevel() = when (this) {
            AllWithTracing, All -> HttpLoggingInterceptor.Level.BODY
            Debug -> HttpLoggingInterceptor.Level.HEADERS
            Important -> HttpLoggingInterceptor.Level.BASIC
            None -> HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Also sets the level of each interceptor when it is created.
     */
    private val minLevel = Level.None

    private const val TAG = "[Merchant App]"
    private const val MAX_LOG_LENGTH = 2500

    /**
     * Read once when the object is initialised, so later flag changes are not seen here.
     */
    private val sanitizeLogs = FeatureFlags.sanitizeLogs
    /**
     * Only the debug interceptor reads this, to choose shortening over chunking.
     */
    var enabled = false

    class LogMessage(val lines: List<String>) {
        override fun toString(): String = format(true)

        private val createdAt: LocalTime = LocalTime.now()

        /**
         * The first line gets the prefix and each later line the separator; without tags this
         * gives " 10:15:30.123: msg\n - extra".
         */
        fun format(withTags: Boolean = false): String =
            lines.joinToString(separator = "\n${if (withTags) TAG else ""} - ", prefix = "${if (withTags) TAG else ""} $createdAt: ")
    }

    fun logMessage(
        msg: String? = null,
        level: Level,
        vararg objects: LogExtra,
        shortenHugeMessages: Boolean = false
    ) {
        val messages = mutableListOf<String>()
        messages.add(msg ?: "Log objects:")
        objects.forEach {
            // Each extra becomes one line, in its redacted form when sanitizing is on.
            messages.add(if (sanitizeLogs) it.sanitized() else it.full())
        }
        val message = LogMessage(messages)

        // Only Level.None satisfies this while minLevel is None.
        if (level >= minLevel) {
            var messageText = message.format()

            val length = messageText.length
            if (length > MAX_LOG_LENGTH) {
                if (shortenHugeMessages) {
                    messageText = "Too long message of $length chars ignored"
                } else {
                    Log.d(TAG, "Too long message: -->")
                    // For example, 6000 chars gives 2, so the loop prints 0–2500, 2500–5000 and
                    // 5000–6000.
                    val chunkCount: Int = length / MAX_LOG_LENGTH // integer division
                    for (i in 0..chunkCount) {
                        val max: Int = MAX_LOG_LENGTH * (i + 1)
                        if (max < length) {
                            println(messageText.substring(MAX_LOG_LENGTH * i, max))
                        } else {
                            println(messageText.substring(MAX_LOG_LENGTH * i))
                        }
                    }
                    // The chunks went to stdout, so Log.d only writes the end marker.
                    messageText = "<-- END"
                }
            }

            Log.d(TAG, messageText)
        }
    }

    private var debugInterceptorBacking: HttpLoggingInterceptor? = null

    private var traceInterceptorBacking: HttpLoggingInterceptor? = null


    fun getDebugInterceptor(): HttpLoggingInterceptor {
        if (debugInterceptorBacking == null) {
            debugInterceptorBacking = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    logMessage("-- $message", Level.Debug, shortenHugeMessages = enabled)
                }
            })
            // The level is fixed here; later calls return the cached instance unchanged.
            debugInterceptorBacking!!.level = minLevel.toOkHttpLevel()
        }
        return debugInterceptorBacking!!
    }

    fun getTraceInterceptor(): HttpLoggingInterceptor {
        if (traceInterceptorBacking == null) {
            traceInterceptorBacking = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    logMessage("Trace: $message", Level.AllWithTracing)
                }
            })
            traceInterceptorBacking!!.level = minLevel.toOkHttpLevel()
        }
        return traceInterceptorBacking!!
    }
}
