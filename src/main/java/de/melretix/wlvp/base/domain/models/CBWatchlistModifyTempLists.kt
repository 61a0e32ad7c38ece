/*
 * Holds the lists a watchlist editor works on, through one shared instance. addItems fills items
 * with copies that carry their own security objects. addItem and toggleMarked maintain addedItems
 * and markedItems, and hasChanges is true while either of these holds an entry. clear empties all
 * three.
 */
package de.melretix.wlvp.base.domain.models

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem

/**
 * Shared working state while a watchlist is edited: items holds copies, addedItems the entries
 * removed in the editor, markedItems entries with pending changes.
 */
class CBWatchlistModifyTempLists private constructor() {
    val items: ArrayList<CBWatchListItem>
    val addedItems: ArrayList<CBWatchListItem>
    val markedItems: ArrayList<CBWatchListItem>

    init {
        items = ArrayList()
        addedItems = ArrayList()
        markedItems = ArrayList()
    }

    fun addItem(item: CBWatchListItem) {
        addedItems.add(item)

        // Membership uses CBWatchListItem equality, so an equal but distinct object is removed
        // too.
        if (markedItems.contains(item)) {
            markedItems.remove(item)
        }
    }

    @Synchronized
    fun addItems(watchList: List<CBWatchListItem>?) {
        if (watchList != null) {
            for (watchListItem in watchList) {
                val watchListItemClone = CBWatchListItem(watchListItem)

                // copy the referenced security object
                watchListItemClone.marketSecurity?.let { marketSecurity ->
                    val providedSecurity = CBMarketSecurity()
                    // The copy gets its own CBMarketSecurity object rather than sharing the source
                    // item's one.
                    providedSecurity.update(marketSecurity)
                    watchListItemClone.marketSecurity = providedSecurity

                    items.add(watchListItemClone)
                }
            }
        }
    }

    /**
     * Clears the item's pending edits by setting numeric fields to NaN and references to null; it
     * leaves markedItems untouched.
     */
    fun resetItem(watchListItem: CBWatchListItem) {
        watchListItem.changedMarketSecurity = null
        watchListItem.changedFeeAmount = Double.NaN
        watchListItem.changedPurchaseQuotation = Double.NaN
        watchListItem.changedQuantity = Double.NaN
        watchListItem.changedStockExchangeId = null
    }

    fun clear() {
        items.clear()
        markedItems.clear()
        addedItems.clear()
    }

    val itemCount: Int
        get() = items.size

    fun getItem(index: Int): CBWatchListItem {
        return items[index]
    }

    fun hasChanges(): Boolean {
        return markedItems.size > 0 || addedItems.size > 0
    }

    fun toggleMarked(watchListItem: CBWatchListItem) {
        watchListItem.applyChanges()
        // After applyChanges, a changed item not yet marked is added. Every other case removes it:
        // a changed item that is already marked, and any unchanged item.
        if (watchListItem.isChanged && !markedItems.contains(watchListItem)) {
            markedItems.add(watchListItem)
        } else {
            markedItems.remove(watchListItem)
        }
    }

    companion object {
        private var instance: CBWatchlistModifyTempLists? = null

        @JvmStatic
        val sharedInstance: CBWatchlistModifyTempLists
            get() {
                // Created on first access and kept afterwards, so list contents persist until
                // clear is called.
                if (instance == null) {
                    instance = CBWatchlistModifyTempLists()
                }
                return instance!!
            }
    }
}
