/*
 * Declares the scroll measurements and scrollbar rectangle math that a RecyclerView scrollbar
 * uses, and picks an implementation by orientation. RecyclerView.VERTICAL gets
 * VerticalScrollStrategy, and any other value gets DefaultScrollStrategy.
 */
package com.belrozo.videobox.scroller

import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

import us.zoom.proguard.DefaultScrollStrategy
import us.zoom.proguard.VerticalScrollStrategy

interface ScrollStrategy {
    fun getScrollRange(recyclerView: RecyclerView): Int
    fun getScrollOffset(recyclerView: RecyclerView): Int
    fun getItemOffset(recyclerView: RecyclerView): Int
    fun computeRect(previousScrollBarY: Float, viewHeight: Int, scrollBarHeight: Int, recyclerView: RecyclerView): RectF
    /**
     * Unlike computeRect, this may return null, so callers must handle a missing rectangle.
     */
    fun computeRectAt(offset: Int, range: Int, extent: Int, viewHeight: Int, recyclerView: RecyclerView): RectF?
    fun canScroll(recyclerView: RecyclerView): Boolean

    companion object {
        fun create(orientation: Int): ScrollStrategy =
            if (orientation == RecyclerView.VERTICAL) VerticalScrollStrategy() else DefaultScrollStrategy()
    }
}
