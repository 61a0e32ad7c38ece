/*
 * Connects ItemTouchHelper gestures to a CBDraggableListAdapter: long-press drag is on and swipe
 * is off, drags move only between items of the same view type, and each accepted move is forwarded
 * to the adapter's onItemMove. While an item is dragged its view holder shows a highlight, which
 * clearView removes once the gesture ends.
 */
package de.melretix.widgets.draggableList

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemTouchCallback for RecyclerView
 * @param mAdapter - the adapter that is notified
 * when the user moves or dismisses an item
 */
internal class ItemTouchCallback(
    private val mAdapter: CBDraggableListAdapter<*>
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Grid layouts allow dragging in all four directions, every other layout manager only up
        // and down.
        val dragFlags =
            if (recyclerView.layoutManager is GridLayoutManager) ItemTouchHelper.UP or
                    ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            else ItemTouchHelper.DOWN or ItemTouchHelper.UP
        // Zero swipe flags means no swipe direction is enabled for any item.
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        mAdapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false rejects the move, so items of different view types never trade places.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Any non-idle state, such as an active drag, highlights the selected holder; the
        // highlight is removed in clearView, not on the idle call.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as CBDraggableListAdapter.BaseViewHolder?)!!.showHighlight()
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as CBDraggableListAdapter.BaseViewHolder).clearHighlight()
    }
}
