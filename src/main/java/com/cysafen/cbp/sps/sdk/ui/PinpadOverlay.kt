/*
 * A plain View whose touch handler returns false, so each touch it receives goes back to its
 * parent.
 */
package com.cysafen.cbp.sps.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class PinpadOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    // The overlay never consumes touch events.
    public override fun onTouchEvent(event: MotionEvent): Boolean = false
}
