/*
 * Item decoration that gives grid cells equal gaps on all sides, with a top gap only for the first
 * row.
 */
package de.melretix.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val mSpacing: Int, private val mSpanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % mSpanCount
        // Example: spacing 30 with 3 columns gives left/right offsets of 30/10, 20/20 and 10/30,
        // so every gap between columns totals 30.
        outRect.left = mSpacing - column * mSpacing / mSpanCount
        outRect.right = (column + 1) * mSpacing / mSpanCount
        if (position < mSpanCount) {
            outRect.top = mSpacing
        }
        outRect.bottom = mSpacing
    }

}
