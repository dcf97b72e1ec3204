/*
 * On each timer run, refreshes the controller only while ActionRunner2.instance is active.
 */
package app.ui

import java.util.TimerTask

class PollingTimerTask(
    private val controller: ActivityController
) : TimerTask() {
    override fun run() {
        if (ActionRunner2.instance.isActive()) {
            controller.refresh()
        }
    }
}
