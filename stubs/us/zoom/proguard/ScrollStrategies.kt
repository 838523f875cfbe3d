// Stand-in for the meeting SDK's scroll-bar strategies for a RecyclerView: where the scroll-bar
// thumb sits, from the list's vertical (VerticalScrollStrategy) or horizontal
// (DefaultScrollStrategy) scroll range, offset and extent.
package us.zoom.proguard

import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.scroller.ScrollStrategy

abstract class BaseScrollStrategy : ScrollStrategy {
    abstract fun getScrollExtent(recyclerView: RecyclerView): Int

    override fun getItemOffset(recyclerView: RecyclerView): Int {
        val first = recyclerView.getChildAt(0) ?: return 0
        return getScrollOffset(recyclerView) - recyclerView.getChildAdapterPosition(first).coerceAtLeast(0)
    }

    override fun computeRect(previousScrollBarY: Float, viewHeight: Int, scrollBarHeight: Int, recyclerView: RecyclerView): RectF {
        val range = getScrollRange(recyclerView)
        val extent = getScrollExtent(recyclerView)
        val top = if (range > extent) {
            (viewHeight - scrollBarHeight) * getScrollOffset(recyclerView).toFloat() / (range - extent)
        } else {
            previousScrollBarY
        }
        return RectF(0f, top, recyclerView.width.toFloat(), top + scrollBarHeight)
    }

    override fun computeRectAt(offset: Int, range: Int, extent: Int, viewHeight: Int, recyclerView: RecyclerView): RectF? {
        if (range <= extent) return null
        val barHeight = (viewHeight.toFloat() * extent / range).coerceAtLeast(1f)
        val top = (viewHeight - barHeight) * offset / (range - extent)
        return RectF(0f, top, recyclerView.width.toFloat(), top + barHeight)
    }

    override fun canScroll(recyclerView: RecyclerView): Boolean = getScrollRange(recyclerView) > getScrollExtent(recyclerView)
}

class VerticalScrollStrategy : BaseScrollStrategy() {
    override fun getScrollRange(recyclerView: RecyclerView): Int = recyclerView.computeVerticalScrollRange()
    override fun getScrollOffset(recyclerView: RecyclerView): Int = recyclerView.computeVerticalScrollOffset()
    override fun getScrollExtent(recyclerView: RecyclerView): Int = recyclerView.computeVerticalScrollExtent()
}

class DefaultScrollStrategy : BaseScrollStrategy() {
    override fun getScrollRange(recyclerView: RecyclerView): Int = recyclerView.computeHorizontalScrollRange()
    override fun getScrollOffset(recyclerView: RecyclerView): Int = recyclerView.computeHorizontalScrollOffset()
    override fun getScrollExtent(recyclerView: RecyclerView): Int = recyclerView.computeHorizontalScrollExtent()
}
