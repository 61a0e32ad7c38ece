package de.melretix.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Wraps the scroll position, item count and scroll-to calls for both LinearLayoutManager and
 * StaggeredGridLayoutManager; any other manager never triggers loading, and its first visible
 * position is NO_POSITION.
 */
class InfiniteScrollingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    var onMoreDataRequired: (() -> Unit)? = null
    /**
     * How many items before the end loading is requested.
     */
    var loadingThreshold = 5

    init {
        l(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager

                val totalItemCount: Int? = layoutManager?.j0()

                val lastVisibleItemPosition: Int? = when (layoutManager) {
                    is LinearLayoutManager -> {
                        layoutManager.l2()
                    }
                    is StaggeredGridLayoutManager -> {
                        val lastVisibleItem = IntArray(layoutManager.D2())
                        layoutManager.t2(lastVisibleItem)

                        // Takes the largest value across all spans. With zero spans the result is
                        // null, and the threshold check is skipped.
                        lastVisibleItem.maxOrNull()
                    }
                    else -> null
                }

                if (totalItemCount != null && lastVisibleItemPosition != null) {
                    // With threshold 5 and 40 items, this fires for every scroll event from
                    // position 35 on. The callback can run many times in a row, so callers must
                    // tolerate repeated requests.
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
                    val firstPosition = layoutManager.f2()
                    // NO_POSITION is -1, so only a real position passes; otherwise the second
                    // query is used.
                    if(firstPosition > RecyclerView.NO_POSITION) {
                        firstPosition
                    } else {
                        layoutManager.j2()
                    }
                }
                is StaggeredGridLayoutManager -> {
                    val layoutManager = layoutManager as StaggeredGridLayoutManager
                    val positions = IntArray(layoutManager.D2())
                    layoutManager.m2(positions)
                    // The smallest value across spans. If any span reports NO_POSITION, the array
                    // is refilled by the second query and its minimum is returned.
                    if(positions.min()!! > RecyclerView.NO_POSITION) {
                        positions.min()!!
                    } else {
                        layoutManager.r2(positions)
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
        // Positions below 0 are silently ignored.
        if (position > RecyclerView.NO_POSITION) {
            // The layout manager is read when the posted runnable runs, not at call time.
            post {
                when (layoutManager) {
                    is LinearLayoutManager -> {
                        val layoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
                        layoutManager.J2(position, offset)
                    }
                    is StaggeredGridLayoutManager -> {
                        val layoutManager: StaggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                        layoutManager.U2(position, offset)
                    }
                }
            }
        }
    }

    companion object
}
