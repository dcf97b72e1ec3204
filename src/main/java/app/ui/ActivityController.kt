/*
 * Moves controller event handling onto the activity's UI thread: forward wraps the activity and
 * controller in an ActivityPoster, which schedules deliver through runOnUiThread.
 */
package app.ui

import androidx.fragment.app.FragmentActivity

class ActivityController(
    private val activity: FragmentActivity
) {
    private class EventForwarder(private val ownerHandle: ActivityController) :
        (ControllerEvent) -> Unit {
        override fun invoke(o: ControllerEvent) {
            ownerHandle.forward(o)
        }
    }

    private class ActivityPoster(
        private val activity: FragmentActivity,
        private val controller: ActivityController
    ) : () -> Unit {
        override fun invoke() {
            // runOnUiThread runs deliver at once when called on the UI thread; otherwise it posts
            // deliver to that thread's queue.
            activity.runOnUiThread(controller::deliver)
        }
    }

    private fun forward(event: ControllerEvent) {
        ActivityPoster(activity, this).invoke()
    }

    private fun deliver() {
    }
}
