/*
 * Lists watchlist items in edit mode through a RecyclerView. submitItems replaces the item list
 * and the status map together and redraws every row. Each row shows the item's name, WKN and
 * exchange, and an edit button that hands the item to the listener. A progress indicator is shown
 * unless the status map marks the item DEFAULT.
 */
package de.melretix.wlvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.databinding.WatchlistItemEditViewBinding
import de.melretix.wlvp.ui.model.WatchlistItemStatus

internal class WatchlistEditItemAdapter(
    private val context: Context,
    private val actionListener: OnWatchlistItemEditActionsListener
) :
    RecyclerView.Adapter<WatchlistEditItemAdapter.WatchlistItemVH>() {

    /**
     * Stored by reference from submitItems, with no copy made.
     */
    private var items: List<WatchlistItemBm> = ArrayList()
    /**
     * Keyed by watchlistItemId and consulted on every bind.
     */
    private var statusMap: Map<Long, WatchlistItemStatus> = HashMap()

    class WatchlistItemVH(val binding: WatchlistItemEditViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun interface OnWatchlistItemEditActionsListener {
        fun onItemEditAction(watchlistItem: WatchlistItemBm)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: WatchlistItemVH, position: Int) {
        val item = items[position]
        with(holder.binding) {
            securityNameText.text = item.securityShortName
            securityDetailsText.text = context.getString(R.string.watchlist_item_details,
                item.wkn, item.stockExchangeName)
            // The listener is set again on each bind, so a recycled row acts on the item it
            // currently shows.
            editActionButton.setOnClickListener { onItemClick(item, it) }
            // The progress indicator stays visible while the item is not in its default state.
            progressbar.visibility =
                if (statusMap[item.watchlistItemId] == WatchlistItemStatus.DEFAULT)
                    View.GONE else View.VISIBLE
        }
    }

    private fun onItemClick(watchlistItem: WatchlistItemBm, view: View) =
        actionListener.onItemEditAction(watchlistItem)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WatchlistItemVH {
        return WatchlistItemVH(
            WatchlistItemEditViewBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * Without a diff, every submission rebinds all rows; the lint warning about that is
     * suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(
        dataSet: List<WatchlistItemBm>,
        newStatusMap: Map<Long, WatchlistItemStatus>,
    ) {
        this.items = dataSet
        this.statusMap = newStatusMap
        // Needed because both the list and the status map may have changed, so any row can look
        // different.
        notifyDataSetChanged()
    }
}
