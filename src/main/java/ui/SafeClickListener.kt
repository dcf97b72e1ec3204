package ui

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a click coming less than [interval] ms after the one it last passed on. */
class SafeClickListener(private val interval: Int = 1000, private val onSafeClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}
