package com.cysafen.cbp.sps.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * Drives the app under Robolectric the way a user would: starts the backend replacement, launches
 * the launcher activity, follows the activities the app starts, waits for the looper and the
 * app's background threads, reads the texts on screen and draws it to a PNG.
 */
class AppDriver {
    val backendUrl: String = BackendServer.start()

    init {
        // Frames come every 16 ms of the looper's clock, as on a device: a screen that keeps
        // asking for the next frame (the splash screen while it stays up) then lets the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
    }
    var activity: Activity? = null
        private set

    /** Launches an activity as the system would, and makes it the current one. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        val started = controller.setup().get()
        activity = started
        return started
    }

    /** Runs the main looper, and the work the app posts back to it, for about [millis] ms of time. */
    fun idle(millis: Long = 1_000) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            follow()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Waits until [condition] holds (or [timeout] ms pass) and says whether it does. */
    fun waitFor(timeout: Long = 15_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeout
        while (System.currentTimeMillis() < end) {
            if (runCatching(condition).getOrDefault(false)) return true
            idle(200)
        }
        return runCatching(condition).getOrDefault(false)
    }

    /** Starts the activity that the current one asked for, as the system would. */
    private fun follow() {
        val current = activity ?: return
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        val name = next.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val type = runCatching { Class.forName(name) as Class<Activity> }.getOrNull() ?: return
        if (!current.isFinishing) shadowOf(current).receiveResult(next, Activity.RESULT_CANCELED, null)
        launch(type, next)
    }

    /** The texts that the current screen shows, in layout order. */
    fun texts(): List<String> {
        val found = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) found += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        activity?.window?.decorView?.let(::walk)
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            dialog.window?.decorView?.let(::walk)
        }
        return found
    }

    fun <T : View> view(id: Int): T = activity!!.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle(300)
    }

    /** Clicks the visible view (on screen or in a dialog) that shows [text]. */
    fun clickText(text: String) {
        val roots = mutableListOf<View>()
        activity?.window?.decorView?.let(roots::add)
        roots += org.robolectric.shadows.ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        roots.firstNotNullOfOrNull(::find)!!.performClick()
        idle(300)
    }

    /** Draws the current screen to a PNG file. */
    fun screenshot(file: File) {
        val root = activity!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
