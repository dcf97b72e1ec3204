/*
 * Adapts a Kotlin lambda to java.util.TimerTask so that a Timer can schedule and run it.
 */
package app.ui

import java.util.TimerTask

class FunctionTimerTask(private val function: () -> Unit) : TimerTask() {
    override fun run() {
        function()
    }
}
