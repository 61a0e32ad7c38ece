package de.melretix.widgets.draggableList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.melretix.widgets.R
import de.melretix.widgets.draggableList.listeners.AdapterItemTouchListener
import de.melretix.widgets.draggableList.listeners.ViewHolderItemTouchListener
import java.util.Collections

/**
 * Base adapter for drag-to-reorder lists. Subclasses own the data and pass their own list into
 * removeItem and moveItem.
 */
internal abstract class CBDraggableListAdapter<T>(
    private val mListener: DragAndDropDataListener
) : RecyclerView.Adapter<CBDraggableListAdapter.BaseViewHolder>(), AdapterItemTouchListener {

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v),
        ViewHolderItemTouchListener {

        open fun showHighlight() = itemView.setBackgroundResource(R.color.cb_widget_btn_bg)

        open fun clearHighlight() = itemView.setBackgroundResource(R.drawable.widget_corner)
    }

    interface DragAndDropDataListener {

        fun onDataChanged(dataSet: List<Any>)
    }

    /**
     * Removes an item from the dataset.
     *
     * @param dataSet being accessed
     * @param position The position of the item in the dataset to be removed.
     *
     */
    fun removeItem(dataSet: MutableList<T>, position: Int) {
        // The item is removed before notifying, so the count is already lower when RecyclerView
        // asks for it.
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Swaps two items in the dataset.
     *
     * @param dataSet being accessed
     * @param fromPosition Position from where to remove the element
     * @param toPosition Position to where the element will be added
     *
     */
    fun moveItem(
        dataSet: MutableList<T>,
        fromPosition: Int,
        toPosition: Int
    ) {
        // Only the two given positions swap. ItemTouchHelper calls onMove once per target the
        // dragged item passes, so repeated swaps carry it along.
        Collections.swap(dataSet, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

        // pass the non-null items in their new order to the listener
        if (dataSet[0] != null) {
            val list = arrayListOf<Any>()
            dataSet.forEach {
                if (it != null) {
                    list.add(it)
                }
            }
            mListener.onDataChanged(list)
        }
    }
}
