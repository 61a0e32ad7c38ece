/*
 * Extends RecyclerView with helpers for linear and staggered-grid layout managers. A scroll
 * listener registered at construction calls onMoreDataRequired when the last visible item comes
 * within loadingThreshold of the item count. A read-only first visible position prefers fully
 * visible items, and scrollToPositionWithOffset runs a deferred scroll with a pixel offset. Each
 * helper branches on the current layoutManager type, so with no manager or another type there is
 * no callback, NO_POSITION is returned, or no scroll happens.
 */
package de.melretix.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class InfiniteScrollingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    /**
     * Invoked on every scroll event that passes the threshold test, so several scrolls near the
     * end can call it many times in a row; nothing here suppresses repeats.
     */
    var onMoreDataRequired: (() -> Unit)? = null
    /**
     * Number of items before the end at which loading is requested. With 50 items and threshold 5,
     * last visible position 45 gives 45 + 5 >= 50 and fires, while position 44 gives 49 and does
     * not.
     */
    var loadingThreshold = 5

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager

                val totalItemCount: Int? = layoutManager?.itemCount

                val lastVisibleItemPosition: Int? = when (layoutManager) {
                    is LinearLayoutManager -> {
                        layoutManager.findLastVisibleItemPosition()
                    }
                    is StaggeredGridLayoutManager -> {
                        // One slot per span, each filled with that span's last visible position;
                        // the largest is taken as the list's last visible item.
                        val lastVisibleItem = IntArray(layoutManager.spanCount)
                        layoutManager.findLastVisibleItemPositions(lastVisibleItem)

                        lastVisibleItem.maxOrNull()
                    }
                    else -> null
                }

                // Either value is null when no layout manager is set or its type is unsupported,
                // and then the callback never fires.
                if (totalItemCount != null && lastVisibleItemPosition != null) {
                    if (lastVisibleItemPosition + loadingThreshold >= totalItemCount) {
                        onMoreDataRequired?.invoke()
                    }
                }
            }
        })
    }

    val firstVisibleItemPosition: Int
        get() {
            return when (layoutManager) {
                is LinearLayoutManager -> {
                    val layoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
                    val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // If no item is fully visible, for example one item taller than the viewport,
                    // NO_POSITION comes back and the first partially visible item is used instead.
                    if(firstPosition > RecyclerView.NO_POSITION) {
                        firstPosition
                    } else {
                        layoutManager.findFirstVisibleItemPosition()
                    }
                }
                is StaggeredGridLayoutManager -> {
                    val layoutManager = layoutManager as StaggeredGridLayoutManager
                    val positions = IntArray(layoutManager.spanCount)
                    layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                    // Any span without a fully visible item reports NO_POSITION, so the minimum
                    // exceeds NO_POSITION only when every span has one; otherwise the smallest
                    // partially visible position across spans is returned.
                    if(positions.min()!! > RecyclerView.NO_POSITION) {
                        positions.min()!!
                    } else {
                        layoutManager.findFirstVisibleItemPositions(positions)
                        positions.min()!!
                    }
                }
                else -> RecyclerView.NO_POSITION
            }
        }

    /**
     * @param position The position to scroll to
     * @param offset The offset from the start (top or left)
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        // Negative positions, including NO_POSITION, are ignored.
        if (position > RecyclerView.NO_POSITION) {
            // Posting runs the scroll on a later turn of the view's message queue rather than
            // inside this call.
            post {
                when (layoutManager) {
                    is LinearLayoutManager -> {
                        val layoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(position, offset)
                    }
                    is StaggeredGridLayoutManager -> {
                        val layoutManager: StaggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                        layoutManager.scrollToPositionWithOffset(position, offset)
                    }
                }
            }
        }
    }

    companion object
}
