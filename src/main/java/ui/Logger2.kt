package ui

import app.payment.Redactable as LogExtra
import com.cysafen.cbp.sps.app.helpers.Logger

/**
 * The app's short logging calls; each one goes to [Logger.logMessage] at its level.
 */
object Logger2 {
    fun log(message: String?) = Logger.logMessage(message, Logger.Level.All)

    fun debug(message: String?, vararg extras: LogExtra) = Logger.logMessage(message, Logger.Level.Debug, *extras)

    fun info(message: String?) = Logger.logMessage(message, Logger.Level.Important)

    fun warn(message: String?) = Logger.logMessage(message, Logger.Level.Important)

    fun error(message: String?) = Logger.logMessage(message, Logger.Level.None)

    fun logWithExtra(message: String?, vararg extras: LogExtra) = Logger.logMessage(message, Logger.Level.All, *extras)
}
