/*
 * Wraps an InfiniteScrollingRecyclerView in a FrameLayout and can overlay a header view at its
 * top. Attaching a header adds it as a top-gravity child and waits for its first non-zero measured
 * height. It then adds an item decoration that pads the first row by that height, so the list
 * starts below the header. When requested, a scroll listener slides the header up after sustained
 * downward scrolling and brings it back on upward scrolling or on reaching the top. Attachment is
 * detected through the tag placed on the header, and scroll requests add the header height to the
 * offset while it is attached.
 */
package de.melretix.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Built with this view's own attrs and defStyle, so XML attributes given to this view also
     * reach the list.
     */
    val recyclerView: InfiniteScrollingRecyclerView = InfiniteScrollingRecyclerView(context, attrs, defStyle)
    /**
     * Assigned only in attachStickyHeader. The hide listener is registered there after assignment,
     * and other reads go through isHeaderAttached, which needs the tagged child added there.
     */
    private lateinit var stickyHeader: View
    private var headerDecoration: HeaderDecoration? = null
    private val listener = object : HidingScrollListener() {
        override fun onHide() {
            animateHeaderOut(stickyHeader)
        }

        override fun onShow() {
            animateHeaderIn(stickyHeader)
        }
    }

    init {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP
        recyclerView.id = android.R.id.list
        addView(recyclerView, params)
    }

    fun attachStickyHeader(view: View, attach: Boolean = true) {
        // Removes any previous header, its decoration and the hide listener first, so repeated
        // calls do not stack headers, decorations or listeners.
        detachStickyHeader()
        stickyHeader = view
        if (attach) {
            // With attach false, the header is still shown and still pads the list, but it never
            // hides on scroll.
            recyclerView.addOnScrollListener(listener)
        }
        stickyHeader.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height stays 0 until the header is measured. The listener stays registered until
                // a real height is known, then removes itself so the decoration is added only
                // once.
                if (stickyHeader.height > 0) {
                    stickyHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    headerDecoration = HeaderDecoration(stickyHeader.height)
                    headerDecoration?.let { recyclerView.addItemDecoration(it) }
                }
            }
        })
        stickyHeader.setOnTouchListener { _, _ -> true /*...so the touch event on the list behind the header is consumed*/ }
        attachHeader(stickyHeader)
    }

    fun detachStickyHeader() {
        if (isHeaderAttached()) {
            removeView(stickyHeader)
            headerDecoration?.let { recyclerView.removeItemDecoration(it) }
            recyclerView.removeOnScrollListener(listener)
        }
    }

    val firstVisibleItemPosition: Int
        get() = recyclerView.firstVisibleItemPosition

    /**
     * @param position The position to scroll to
     * @param offset An additional offset from the top (if the method detects a sticky header it already adds its height
     * as an offset)
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int = 0) {
        if (isHeaderAttached()) {
            // The header height is added so the target lands below the header. For example, a 120
            // px header and offset 10 place the item 130 px from the top.
            recyclerView.scrollToPositionWithOffset(position, stickyHeader.height + offset)
        } else {
            recyclerView.scrollToPositionWithOffset(position, offset)
        }
    }

    private fun attachHeader(header: View) {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP
        addView(header, params)
        // This tag is what isHeaderAttached searches for, so setting it marks the header as
        // attached.
        stickyHeader.tag = STICKY_HEADER_TAG
    }

    private fun animateHeaderOut(header: View) {
        // Moves the header up by its full height so it sits entirely above the view's top edge.
        header.animate().translationY(-header.height.toFloat()).setInterpolator(AccelerateInterpolator(2F))
    }

    private fun animateHeaderIn(header: View) {
        header.animate().translationY(0F).setInterpolator(DecelerateInterpolator(2F))
    }

    /**
     * True while any descendant carries the header tag, which only attachHeader sets.
     */
    private fun isHeaderAttached(): Boolean = findViewWithTag<View>(STICKY_HEADER_TAG) != null

    private class HeaderDecoration(private val headerHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.adapter == null) return
            val layoutManager = parent.layoutManager
            when (layoutManager) {
                is GridLayoutManager -> {
                    val spanCount = layoutManager.spanCount
                    val position = parent.getChildAdapterPosition(view)
                    // Every item in the first row gets the inset; with spanCount 3 that is
                    // positions 0, 1 and 2. NO_POSITION (-1), returned for views without a current
                    // adapter position, gets a zero inset.
                    if (position in 0..<spanCount) {
                        // is header top
                        outRect.set(0, headerHeight, 0, 0)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
                is LinearLayoutManager -> {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        // is header top
                        outRect.set(0, headerHeight, 0, 0)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * Tracks the distance scrolled in the direction that would change the current shown/hidden
     * state and calls onHide or onShow when it passes the limit.
     */
    private abstract class HidingScrollListener : RecyclerView.OnScrollListener() {
        private var scrolledDistance = 0
        private var visible = true
        abstract fun onHide()
        abstract fun onShow()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The layout manager must be a LinearLayoutManager (GridLayoutManager counts) or null;
            // any other type makes this cast throw.
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (linearLayoutManager != null) {
                // While item 0 is visible, the header is shown regardless of the accumulated
                // distance.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    // the first item is on top
                    if (!visible) {
                        onShow()
                        visible = true
                    }
                } else if (scrolledDistance > TOTAL_DIST_TO_HIDE && visible) {
                    onHide()
                    visible = false
                    scrolledDistance = 0
                } else if (scrolledDistance < -TOTAL_DIST_TO_HIDE && !visible) {
                    onShow()
                    visible = true
                    scrolledDistance = 0
                }
                // Only movement toward a state change is counted, and the checks above run before
                // adding, so the switch comes one callback after the limit is crossed. While
                // visible, dy values of 8, 8, 8 bring the total to 24, and the fourth callback
                // hides the header.
                if (visible && dy > 0 || !visible && dy < 0) {
                    scrolledDistance += dy
                }
            }
        }

        companion object {
            /**
             * Accumulated scroll in pixels that must be strictly exceeded before the header hides
             * or reappears.
             */
            private const val TOTAL_DIST_TO_HIDE = 20
        }
    }

    companion object {
        private const val STICKY_HEADER_TAG: String = "TAG_HEADER_ATTACHED"
    }
}
