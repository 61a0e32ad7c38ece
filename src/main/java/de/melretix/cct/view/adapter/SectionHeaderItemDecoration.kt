package de.melretix.cct.view.adapter

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Extension for RecyclerView to add section header within the list
 *
 * @param headerBuilder Custom header builder, see [SectionHeaderBuilder]
 */
class SectionHeaderItemDecoration<VH : RecyclerView.ViewHolder>(
    private val headerBuilder: SectionHeaderBuilder<VH>
) : RecyclerView.ItemDecoration() {

    /**
     * This is the height of the most recently measured header, used to size other header rows when
     * checking for overlap.
     */
    private var headerHeight: Int = 0

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        // A zero translation pins the current header at the top edge of the list.
        canvas.translate(0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    private fun measureAndLayoutHeader(parent: ViewGroup, header: View) {
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // Width is exact to the parent and height is unspecified, so the header takes its own
        // natural height.
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            header.layoutParams.width
        )
        val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            header.layoutParams.height
        )

        header.measure(childWidthSpec, childHeightSpec)
        // The header is laid out at the origin, and its height is stored for findOverlappingChild.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight.also { headerHeight = it })
    }

    private fun findOverlappingChild(parent: RecyclerView, headerBottom: Int, lastHeaderPosition: Int): View? {
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            var offset = 0
            // Another header row is treated as headerHeight tall. For example, a header of 48 on a
            // row of 40 gives an offset of 8, which is added only when the row's top is below 0.
            if (lastHeaderPosition != i && headerBuilder.isHeaderPosition(parent.getChildAdapterPosition(child))) {
                offset = headerHeight - child.height
            }
            val childBottom: Int = if (child.top > 0) child.bottom + offset else child.bottom
            // The first row that straddles the header's bottom edge is the one that overlaps it.
            if (childBottom > headerBottom && child.top <= headerBottom) {
                return child
            }
        }
        return null
    }

    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val holder = headerBuilder.createHeaderViewHolder(headerPosition, parent)
        headerBuilder.bindHeaderView(holder, headerPosition)
        return holder.itemView
    }

    private fun drawPushedHeader(canvas: Canvas, header: View, nextHeader: View) {
        canvas.save()
        // The header is shifted up by the overlap. For example, a next header top of 30 with a
        // header height of 48 draws the header at -18.
        canvas.translate(0f, (nextHeader.top - header.height).toFloat())
        header.draw(canvas)
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // An empty list draws no header.
        val firstChildView: View = parent.getChildAt(0) ?: return
        val itemPosition: Int = parent.getChildAdapterPosition(firstChildView)

        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val headerPosition: Int = headerBuilder.getHeaderPositionForItem(itemPosition)

        // A result of -1 from getHeaderPositionForItem means the first visible item has no section
        // header.
        if (headerPosition == -1) return

        // The header view is created, bound and measured again on every draw pass.
        val header: View = createHeaderView(headerPosition, parent)

        measureAndLayoutHeader(parent, header)

        val nextHeader: View? = findOverlappingChild(parent, header.bottom, headerPosition)
        if (nextHeader != null && headerBuilder.isHeaderPosition(parent.getChildAdapterPosition(nextHeader))) {
            drawPushedHeader(c, header, nextHeader)
        } else {
            drawHeader(c, header)
        }
    }

    /**
     * SectionHeaderBuilder can be used to extend a RecyclerView with sectioning header for a single list.
     * To use it, simply create SectionHeader with initializing implementations for methods described below.
     *
     * @param <VH> ViewHolder class for your header
     */
    interface SectionHeaderBuilder<VH : RecyclerView.ViewHolder> {
        /**
         * @return The header position for item, or -1 if there is none.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * @return True if view for specified position is a header.
         */
        fun isHeaderPosition(adapterPosition: Int): Boolean

        /**
         * Only inflate header view here.
         *
         * @return Inflated view.
         */
        fun createHeaderViewHolder(headerPosition: Int, parent: RecyclerView): VH

        /**
         * Bind data from data set to the view.
         *
         * @param header         View to bind the data to.
         * @param headerPosition Header position in the adapter.
         */
        fun bindHeaderView(header: VH, headerPosition: Int)
    }
}
