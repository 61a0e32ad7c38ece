/*
 * Backs the tablet edit list of a watchlist dialog, where each row shows one CBWatchListItem's
 * security name, code, exchange, price, quantity, purchase quotation, fee, worth and date. The
 * adapter keeps a reference to the caller's ArrayList, so a removal by tapping changes that list
 * directly. Tapping a row's data container removes the item and records it in the shared
 * CBWatchlistModifyTempLists. Tapping elsewhere on the row asks the dialog to select that
 * position. Drag moves and swipe dismissals go through the base adapter's moveItem and removeItem.
 */
package de.melretix.watchlist.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.formatter.formatTwoDecimals
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed
import de.melretix.watchlist.R
import de.melretix.watchlist.ui.CBWLItemEditDialog
import de.melretix.widgets.draggableList.CBDraggableListAdapter
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import org.apache.commons.lang.StringUtils

internal class CBWatchlistItemEditTabletAdapter(
    mDragListenerDragAndDrop: CBDraggableListAdapter.DragAndDropDataListener,
    private val mContext: CBWLItemEditDialog,
    private val mWatchListItems: ArrayList<CBWatchListItem>,
    private val mScreenName: String
) : CBDraggableListAdapter<CBWatchListItem>(
    mDragListenerDragAndDrop
) {

    /**
     * When false, container taps are ignored, so no item can be removed by tapping. The drag and
     * swipe callbacks do not check this flag.
     */
    var editable = true

    override fun onItemDismiss(position: Int) {
        removeItem(mWatchListItems, position)
    }

    override fun getItemCount(): Int = mWatchListItems.size
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        moveItem(mWatchListItems, fromPosition, toPosition)
    }

    /**
     * Row fields are filled only when the item has a marketSecurity. Without one, the holder keeps
     * the text it last showed, and only the delete button tint is applied.
     */
    fun bindItem(holder: ViewHolder, watchlistItem: CBWatchListItem) {
        watchlistItem.marketSecurity?.let {
            val formattedCurrency = CBMarketDataUtils.getFilteredCurrency(
                it.securityType,
                it.unitPrice,
                it.currency
            )
            // Builds the quantity text from the two-decimal quantity, a single space and the
            // localized pieces string.
            holder.percentView.text = String.format(
                "%s%s%s",
                watchlistItem.quantity.formatTwoDecimals(),
                " ",
                mContext.getString(R.string.pieces)
            )
            holder.exchangeView.text = it.stockExchangeName

            CCColorUtil.setValueWithIndicator(
                holder.currencyView,
                FormatterUtils.formatWithDigits(watchlistItem.purchaseQuotation, 2, 3),
                formattedCurrency
            )

            // Shows the fee amount with the currency name, or with an empty indicator when the
            // security has no currency.
            CCColorUtil.setValueWithIndicator(
                holder.currencyNameView,
                watchlistItem.feeAmount.formatTwoDecimals(),
                it.currency?.name ?: ""
            )

            CCColorUtil.setValueWithIndicator(
                holder.priceView, FormatterUtils.formatTwoDecimalsOrBlank(it.price), formattedCurrency
            )
            CCColorUtil.setValueWithIndicator(
                holder.subtitleView, watchlistItem.worth.formatTwoDecimals(),
                it.currency?.name ?: ""
            )
            holder.titleView.text = it.securityName
            // Reads prefDate as an ISO UTC timestamp and shows it as day.month.four-digit year.
            holder.dateView.text = CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy", it.prefDate)
            // homeCode takes priority over isin. If both are empty, neither branch runs and
            // codeView keeps its previous text.
            if (!StringUtils.isEmpty(it.homeCode)) {
                holder.codeView.text = it.homeCode
            } else if (!StringUtils.isEmpty(it.isin)) {
                holder.codeView.text = it.isin
            }
        }

        // The delete button is tinted on every bind, whether or not the item has market data.
        val deleteButton = holder.itemView.findViewById<View>(R.id.watchlist_item_edit_remove_text) as TextView
        CoreUiUtility.tintDrawables(
            deleteButton.compoundDrawables,
            ContextCompat.getColor(
                mContext.requireContext(),
                R.color.black_object1
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val watchlistItem = mWatchListItems[position]
        bindItem(viewHolder,watchlistItem)
        // watchlistItem is the item captured at bind time, while the removal index comes from
        // adapterPosition, which reflects earlier removals. NO_POSITION means the holder is no
        // longer laid out, so the tap is dropped.
        viewHolder.container.setOnClickListener {
            if (!editable) {
                return@setOnClickListener
            }
            val clickedPosition = viewHolder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // The item is recorded in the shared temp-list singleton before it leaves this
            // adapter's list. notifyDataSetChanged then rebinds every row, so positions and click
            // handlers stay in step.
            val modify = CBWatchlistModifyTempLists.sharedInstance
            modify.addItem(watchlistItem)
            mWatchListItems.removeAt(clickedPosition)
            notifyDataSetChanged()
            CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(object : ICCTrackingActionDataForTouchedOrPressed {
                override val screenName get() = mScreenName

                override val actionName get() = "DeleteSecurityTouched"
            })
        }

        // Passes the position captured when this row was bound, not adapterPosition.
        holder.itemView.setOnClickListener {
            mContext.selectItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val firstContainer = inflater.inflate(R.layout.watchlist_item_edit_tablet, parent, false)
        return ViewHolder(firstContainer)
    }

    /**
     * Each view is looked up once per holder, and each cast throws if the inflated layout lacks
     * the id. Several field names differ from their ids, for example dateView maps to
     * watchlist_item_value_today.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val titleView = view.findViewById<View>(R.id.watchlist_item_title) as TextView
        val subtitleView = view.findViewById<View>(R.id.watchlist_item_date) as TextView
        val percentView = view.findViewById<View>(R.id.watchlist_item_percentage) as TextView
        val codeView = view.findViewById<View>(R.id.watchlist_item_code) as TextView
        val dateView = view.findViewById<View>(R.id.watchlist_item_value_today) as TextView
        val priceView = view.findViewById<View>(R.id.watchlist_item_currency) as TextView
        val exchangeView = view.findViewById<View>(R.id.watchlist_item_value_total) as TextView
        val currencyView = view.findViewById<View>(R.id.watchlist_item_currency_custom) as TextView
        val currencyNameView = view.findViewById<View>(R.id.watchlist_item_currency_name) as TextView
        val container = view.findViewById<View>(R.id.watchlist_item_edit_data_container) as LinearLayout
    }
}
