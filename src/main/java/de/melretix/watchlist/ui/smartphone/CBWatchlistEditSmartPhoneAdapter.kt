/*
 * Backs the watchlist edit screen's draggable list. Each row shows a security name with edit,
 * delete and drag controls bound to one entry of the caller's mutable list. Edit opens an item
 * dialog using the row's position. Delete hands the item to the shared temp lists, removes it from
 * the list and redraws every row. Moves and swipe dismissals go to the base adapter's helpers and
 * act on the same list, so the list passed in is changed in place.
 */
package de.melretix.watchlist.ui.smartphone

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.NavigationHelperContract
import de.melretix.coreui.utils.tintImage
import de.melretix.widgets.draggableList.CBDraggableListAdapter
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem

/**
 * mWatchListItems is the caller's own list and is changed in place by delete, move and dismiss.
 * navigationHelper may be null, and then edit clicks do nothing.
 */
internal class CBWatchlistEditSmartPhoneAdapter(dragAndDropDataListener: CBDraggableListAdapter.DragAndDropDataListener,
                                       private val mWatchListItems: MutableList<CBWatchListItem>,

                                       private val mContext: Context, private val navigationHelper: NavigationHelperContract?
) : CBDraggableListAdapter<CBWatchListItem>(dragAndDropDataListener) {

    /**
     * collects the items removed from the list
     */
    private val tempLists: CBWatchlistModifyTempLists = CBWatchlistModifyTempLists.sharedInstance

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WatchlistViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.cb_wl_edit_smartphone_single_row_layout, viewGroup, false)
        return WatchlistViewHolder(view)
    }

    override fun onBindViewHolder(holder: CBDraggableListAdapter.BaseViewHolder, position: Int) {
        val wlViewHolder: WatchlistViewHolder = holder as WatchlistViewHolder
        val item: CBWatchListItem = mWatchListItems.get(position)
        wlViewHolder.editContainer.setOnClickListener { view ->
            val bundle = Bundle();
            // The position is read when the row is clicked, not when it is bound, so the dialog
            // gets the row's current index after any moves.
            bundle.putInt("watchListItemPosition", (holder as WatchlistViewHolder).adapterPosition)
            navigationHelper?.showFragment(CBWLItemEditDialog.newInstance(bundle))
        }
        wlViewHolder.deleteContainer.setOnClickListener { view ->
            val clickedPosition = (holder as WatchlistViewHolder).adapterPosition
            // NO_POSITION is -1 while the row is detached or waiting for layout, and removeAt(-1)
            // would throw.
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            tempLists.addItem(item)
            mWatchListItems.removeAt(clickedPosition)
            // A full refresh rebinds every row, so each click listener picks up its new item and
            // index after the later rows shift up by one.
            notifyDataSetChanged()
        }
        // If marketSecurity is null, the text is set to null and the title shows empty.
        wlViewHolder.titleView.text = item?.marketSecurity?.securityName
        wlViewHolder.dragHandle.tintImage(ContextCompat.getColor(mContext, R.color.black))
        wlViewHolder.iconView.tintImage(ContextCompat.getColor(mContext, R.color.black))

    }

    override fun getItemCount(): Int {
        return mWatchListItems.size
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        moveItem(mWatchListItems, fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        removeItem(mWatchListItems, position)
    }

    inner class WatchlistViewHolder(view: View) : CBDraggableListAdapter.BaseViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(R.id.label)
        val editContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.edit_item_container)
        val deleteContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.delete_item_container)
        val dragHandle: ImageButton = view.findViewById<ImageButton>(R.id.drag_handle)
        val iconView: ImageView = view.findViewById<ImageView>(R.id.deletePaper)
    }


}
