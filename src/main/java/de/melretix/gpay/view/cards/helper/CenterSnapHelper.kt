/*
 * Turns a RecyclerView into a horizontal carousel that settles one item in the centre and reports
 * each change of the centred item. applyToRecyclerView must run first: it replaces the layout
 * manager, attaches a LinearSnapHelper, pads the first and last items so they can reach the
 * centre, and adds a scroll listener that asks the snap helper for the settled item.
 * smoothScrollToPosition needs that layout manager and aligns item centres rather than edges. The
 * snapped listener is read on each idle state, so it can be set or cleared at any time.
 */
package de.melretix.gpay.view.cards.helper

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class CenterSnapHelper(private val context: Context, private val recyclerView: RecyclerView) {
    private val snapHelper = LinearSnapHelper()
    private var onItemSnappedListener: OnItemSnappedListener? = null

    fun applyToRecyclerView() {
        val layoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerView.layoutManager = layoutManager

        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Passing 0 for both specs means UNSPECIFIED, so measuredWidth is the item's
                    // natural width even before layout has run.
                    view.measure(0, 0)
                    // With a parent 1000 wide and an item 600 wide the offset is 200, which lets
                    // the first or last item sit centred.
                    val offset = (parent.measuredWidth - view.measuredWidth) / 2
                    val position = parent.getChildAdapterPosition(view)
                    val viewLayoutParams = view.layoutParams as RecyclerView.LayoutParams?

                    if (position == 0) {
                        // The margin is subtracted because the layout manager adds margins on top
                        // of decoration insets.
                        outRect.left = offset - (viewLayoutParams?.leftMargin ?: 0)
                    }
                    // For a single item both checks hold, so it is padded on both sides.
                    if (position == state.itemCount - 1) {
                        outRect.right = offset - (viewLayoutParams?.rightMargin ?: 0)
                    }
                }
            }
        )
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Starts at 0, so settling on the first item never fires a callback; only a change
                // of position is reported.
                private var lastSnappedPosition = 0

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Checked only on idle, so passing items during a fling send no callbacks;
                        // findSnapView returns null when there is no child to snap to.
                        val snapView = snapHelper.findSnapView(layoutManager)
                        snapView?.let {
                            val snapPosition = layoutManager.getPosition(it)
                            if (lastSnappedPosition != snapPosition) {
                                lastSnappedPosition = snapPosition

                                onItemSnappedListener?.onItemSnapped(lastSnappedPosition)
                            }
                        }
                    }
                }
            }
        )
    }

    fun setOnItemSnappedListener(listener: OnItemSnappedListener?) {
        onItemSnappedListener = listener
    }

    fun smoothScrollToPosition(position: Int) {
        val smoothScroller = CenterSmoothScroller(context).apply {
            targetPosition = position
        }
        // Does nothing when no layout manager is set.
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // With box 0..1000 (centre 500) and view 1200..1800 (centre 1500) this returns -1000,
            // moving the view left to centre it; snapPreference is ignored.
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            return boxCenter - viewCenter
        }
    }

    interface OnItemSnappedListener {
        fun onItemSnapped(position: Int)
    }
}
