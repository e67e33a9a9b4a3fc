package com.calrenor.muthootandroidapp.beforelogin.scrollisteners

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that scrolls its items by itself, for the banner strips. openAutoScroll starts
 * it at a speed in dp per tick, backwards when reverse is set; with the loop enabled it starts
 * over from the first item at the end; setCanTouch(false) makes it ignore the user's touches.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var speed = 0
    private var reverse = false
    private var loopEnabled = false
    private var canTouch = true

    private val scroller = object : Runnable {
        override fun run() {
            val step = context.dpToPx(speed.toFloat()).toInt() * if (reverse) -1 else 1
            val horizontal = layoutManager?.canScrollHorizontally() == true
            val canGoOn = if (horizontal) canScrollHorizontally(step) else canScrollVertically(step)
            if (canGoOn) {
                if (horizontal) scrollBy(step, 0) else scrollBy(0, step)
            } else if (loopEnabled && (adapter?.itemCount ?: 0) > 0) {
                scrollToPosition(if (reverse) adapter!!.itemCount - 1 else 0)
            }
            postDelayed(this, TICK_MILLIS)
        }
    }

    fun openAutoScroll(speed: Int, reverse: Boolean) {
        this.speed = speed
        this.reverse = reverse
        removeCallbacks(scroller)
        postDelayed(scroller, TICK_MILLIS)
    }

    fun setLoopEnabled(loopEnabled: Boolean) {
        this.loopEnabled = loopEnabled
    }

    fun setCanTouch(canTouch: Boolean) {
        this.canTouch = canTouch
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = if (canTouch) super.onInterceptTouchEvent(e) else true

    override fun onTouchEvent(e: MotionEvent): Boolean = if (canTouch) super.onTouchEvent(e) else true

    override fun onDetachedFromWindow() {
        removeCallbacks(scroller)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TICK_MILLIS = 100L
    }
}
