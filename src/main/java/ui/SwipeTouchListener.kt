/*
 * Turns touch events on a view into swipe callbacks: onTouch passes each non-null MotionEvent to a
 * GestureDetector, whose private handler sorts flings by direction. The handler then calls the
 * owner's open hooks, which do nothing unless a subclass overrides them.
 */
package ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class SwipeTouchListener(context: Context) : View.OnTouchListener {

    private val detector: GestureDetector

    init {
        detector = GestureDetector(context, GestureHandler(this))
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return if (event == null) false else detector.onTouchEvent(event)
    }

    private class GestureHandler(
        private val owner: SwipeTouchListener
    ) : GestureDetector.SimpleOnGestureListener() {

        /**
         * Distance is measured in pixels and velocity in pixels per second, and both thresholds
         * must be strictly exceeded.
         */
        private val minDistance = 100
        private val minVelocity = 100

        /**
         * Returning true here lets the detector keep tracking the gesture, so it can later report
         * onFling.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val diffX = e2.x - e1.x
            val diffY = e2.y - e1.y

            // A fling counts as horizontal only if it moved strictly further sideways than up or
            // down; diffX 150 with diffY 150 goes on to the vertical check.
            if (kotlin.math.abs(diffX) > kotlin.math.abs(diffY)) { // 水平スワイプ
                if (kotlin.math.abs(diffX) > minDistance && kotlin.math.abs(velocityX) > minVelocity) {
                    if (diffX <= 0f) owner.onSwipeLeft() // 左スワイプ
                    else owner.onSwipeRight() // 右スワイプ
                    return true
                }
            }
            // 水平スワイプとして扱われなかった場合は垂直スワイプを判定
            if (kotlin.math.abs(diffY) > minDistance && kotlin.math.abs(velocityY) > minVelocity) {
                // A positive diffY means the finger moved down the screen, and that triggers
                // scrollPageUp.
                if (diffY > 0) owner.scrollPageUp() // 下スワイプ (上にスクロール)
                else owner.scrollPageDown() // 上スワイプ (下にスクロール)
                return true
            }
            return false
        }
    }

    // ユーザー操作時のコールバック (スワイプ検出時に呼ばれる)

    open fun onSwipeRight() {
    }

    open fun onSwipeLeft() {
    }

    open fun scrollPageUp() {
    }

    open fun scrollPageDown() {
    }
}
