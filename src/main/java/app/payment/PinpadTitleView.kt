/*
 * A pinpad title bar, raised high in z-order by its elevation, whose text is set on a child
 * TextView and which swallows touches.
 */
package app.payment

import android.content.Context
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.sdk.R

internal class PinpadTitleView constructor(
    context: Context
) : ConstraintLayout(context) {

    init {
        elevation = 100F
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.sps_pinpad_title).run { text = title }
    }

    /**
     * Returning true consumes every touch, so touches never pass through to views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {return true}
}
