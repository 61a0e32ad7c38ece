/*
 * Draws a thin grid of divider lines over RecyclerView items laid out in spanCount columns. The
 * constructor reads the theme's listDivider drawable once. getItemOffsets pads every item by
 * dividerSize (1 px) on all sides. onDrawOver then paints column and row separators across the
 * attached children after they draw. Columns are worked out from each child's index among the
 * attached views, not from its adapter position, and the divider must be non-null because every
 * draw dereferences it.
 */
package de.melretix.coreui.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

class GridViewDividerItemDecoration(context: Context, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    private var divider: Drawable?
    private var dividerSize: Int

    init {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
        dividerSize = 1
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        outRect.set(
            dividerSize,
            dividerSize,
            dividerSize,
            dividerSize
        )
    }

    // draws the dividers between the grid cells
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVerticalDividers(canvas, parent)
        drawHorizontalDividers(canvas, parent)
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Skips the last column: with spanCount 3, indices 2, 5 and 8 draw no right-hand line.
            if (i % spanCount != spanCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The line starts dividerSize past the child's right margin, is intrinsicWidth
                // wide, and extends dividerSize beyond the top and bottom margins so it meets the
                // row lines.
                val dividerLeft: Int = child.right + params.rightMargin + dividerSize
                val dividerRight: Int = dividerLeft + divider!!.intrinsicWidth
                val dividerTop: Int = child.top - params.topMargin - dividerSize
                val dividerBottom: Int = child.bottom + params.bottomMargin + dividerSize
                divider!!.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                divider!!.draw(canvas)
            }
        }
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        if (parent.childCount == 0) {
            return
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val dividerLeft: Int = child.left - params.leftMargin - dividerSize
            val dividerRight: Int = child.right + params.rightMargin + dividerSize
            // Every child, the last row included, gets a line of intrinsicHeight starting
            // dividerSize below its bottom margin.
            val dividerTop: Int = child.bottom + params.bottomMargin + dividerSize
            val dividerBottom: Int = dividerTop + divider!!.intrinsicHeight
            divider!!.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider!!.draw(canvas)
        }
    }
}
