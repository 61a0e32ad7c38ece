/*
 * Shows a list of orders in a RecyclerView, optionally followed by a single loading row at the
 * end. All rows live in one mutable list of OrderInfoListItem values. getItemViewType maps each
 * entry to a view type, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * fills order rows and leaves loading rows empty. Callers replace, extend or empty the list and
 * toggle the trailing loading row; each change sends the matching RecyclerView notification. A tap
 * on an order row is passed to ItemClickListener.
 */
package de.melretix.trading.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.databinding.CcOrderinfoListItemBinding
import de.melretix.databinding.OrderInfoLoadingItemBinding
import de.melretix.depot.ui.CCDepotUtility
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.model.business.OrderItemBm
import de.melretix.tradingcore.base.model.business.OrderType

/**
 * The given context is used for inflation and for looking up colors, strings and dimensions,
 * instead of the parent's context.
 */
internal class OrderInfoAdapter(
    private val context: Context,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * This list alone drives the item count, view types and binding, so it should only be changed
     * through the methods below that notify the RecyclerView.
     */
    private val items: MutableList<OrderInfoListItem> = mutableListOf()

    private inner class OrderItemViewHolder(val binding: CcOrderinfoListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class LoadingViewHolder(private val binding: OrderInfoLoadingItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface ItemClickListener {
        // Receives the order bound to the row that was tapped.
        fun onItemClick(orderItem: OrderItemBm)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // These view types must match getItemViewType: 0 inflates an order row, and any other
        // value inflates a loading row.
        return when (viewType) {
            0 -> {
                val listItem = CcOrderinfoListItemBinding.inflate(inflater, parent, false)
                OrderItemViewHolder(listItem)
            }
            else -> {
                val listItem = OrderInfoLoadingItemBinding.inflate(inflater, parent, false)
                LoadingViewHolder(listItem)
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is OrderInfoListItem.OrderItem -> 0
        else -> 1
    }

    fun appendOrders(orderList: List<OrderItemBm>) {
        // New rows start at the old size, so 10 rows plus 5 orders notifies an insert of 5 rows at
        // positions 10 to 14.
        val lastIndex = items.size
        items.addAll(orderList.map { OrderInfoListItem.OrderItem(it) })
        notifyItemRangeInserted(lastIndex, orderList.size)
    }

    /**
     * Also drops any loading row, because every entry is removed.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is OrderInfoListItem.OrderItem -> if (holder is OrderItemViewHolder) {
                val orderItem = item.orderItem
                holder.binding.securityNameText.text = orderItem.securityName

                // An order with a follow-up order number counts as OCO, which changes both its
                // label and the order number shown below.
                val isOCOOrder = orderItem.nextOrderNo != null

                if (OrderType.BUY == orderItem.orderType) {
                    holder.binding.orderTypeText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.melretix_green_1
                        )
                    )

                    holder.binding.orderTypeText.text =
                        context.getString(if (isOCOOrder) R.string.ccom_info_order_type_buy else R.string.ccom_order_type_buy)
                } else if (OrderType.SELL == orderItem.orderType) {
                    holder.binding.orderTypeText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.melretix_red_1
                        )
                    )
                    holder.binding.orderTypeText.text =
                        context.getString(if (isOCOOrder) R.string.ccom_info_order_type_sell else R.string.ccom_order_type_sell)
                } else if (OrderType.BEZUG == orderItem.orderType) {
                    holder.binding.orderTypeText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.melretix_green_1
                        )
                    )
                    holder.binding.orderTypeText.text =
                        context.getString(R.string.ccom_info_order_type_purchase_rights)
                } else {
                    // Types other than buy, sell and BEZUG get an empty label.
                    holder.binding.orderTypeText.text = ""
                }

                holder.binding.nominalAmountText.text = FormatterUtils.formatBigDecimalDigits(
                    orderItem.securityNominalAmount,
                    0, 12
                )
                holder.binding.nominalAmountText.isSelected = true

                holder.binding.orderNoText.text = orderItem.orderNo.toString()

                holder.binding.wknText.text = orderItem.securityWKN

                // This overwrites the number set above: an OCO sell shows nextOrderNo, and every
                // other order shows its own orderNo.
                if (isOCOOrder && OrderType.SELL == orderItem.orderType) {
                    holder.binding.orderNoText.text = orderItem.nextOrderNo.toString()
                } else {
                    holder.binding.orderNoText.text = orderItem.orderNo.toString()
                }

                // The status text is looked up from the order's status in
                // CCTradingModuleConst.orderStatusTexts.
                holder.binding.orderStatusText.text = CCTradingModuleConst.orderStatusTexts[orderItem.status]
                holder.binding.orderStatusText.isSelected = true

                // The price, description and date views are nullable bindings, hence the safe
                // calls. They are filled on every device; only a tablet caps the price's text size.
                if (CCConfigBase.isTablet) {
                    holder.binding.priceText?.maxTextSize =
                        context.resources.getDimension(R.dimen.ccom_pixel_14_sp)
                }

                // The price uses the limit quotation and falls back to the stop quotation. If
                // neither is set, the view is cleared.
                var rawPrice = orderItem.limitQuotation
                if (rawPrice == null) {
                    rawPrice = orderItem.stopQuotation
                }
                if (rawPrice != null) {
                    val formattedPrice = FormatterUtils.formatBigDecimalDigits(
                        rawPrice, 2,
                        12
                    )
                    val currency = orderItem.currency
                    val priceView = holder.binding.priceText

                    // A price is shown only when the view exists and a currency is known.
                    // Otherwise the text is cleared, so a recycled row does not keep another
                    // order's price.
                    if (priceView != null && currency != null) {
                        CCColorUtil.setValueWithIndicator(
                            priceView,
                            formattedPrice,
                            currency
                        )
                    } else {
                        priceView?.text = ""
                    }
                } else {
                    holder.binding.priceText?.text = ""
                }

                val typeDescription = context.getString(
                    CCDepotUtility.getOrderDescriptionResId(
                        orderItem.orderModel,
                        orderItem.orderType,
                        orderItem.orderSupplement
                    )
                )
                holder.binding.orderDescriptionText?.text = typeDescription

                // Reformats the order date from year-month-day to day.month.year.
                holder.binding.orderDateText?.text = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd", "dd.MM.yyyy",
                    orderItem.orderDate
                )

                // Hide order specification, if market is FDS
                if ("FDS".equals(orderItem.stockExchangeId, ignoreCase = true)) {
                    // INVISIBLE hides the description but keeps its space, so the row layout does
                    // not shift. The VISIBLE branch resets recycled rows.
                    holder.binding.orderDescriptionText?.visibility = View.INVISIBLE
                } else {
                    holder.binding.orderDescriptionText?.visibility = View.VISIBLE
                }


                // The listener is set again on every bind, so a recycled view reports the order it
                // currently shows.
                holder.itemView.setOnClickListener {
                    itemClickListener.onItemClick(orderItem)
                }
            }
            is OrderInfoListItem.LoadingItem -> {
            }
        }
    }

    /**
     * Replaces all rows, which also drops any loading row, and redraws the whole list.
     */
    fun setOrders(orderList: List<OrderItemBm>) {
        items.clear()
        items.addAll(orderList.map { OrderInfoListItem.OrderItem(it) })
        notifyDataSetChanged()
    }

    /**
     * true appends one loading row per call. false removes a loading row only if it is the last
     * entry, and does nothing otherwise.
     */
    fun setLoading(loading: Boolean) {
        when {
            loading -> {
                items.add(OrderInfoListItem.LoadingItem)
                notifyItemInserted(items.size - 1)
            }
            items.lastOrNull() is OrderInfoListItem.LoadingItem -> {
                items.removeAt(items.size - 1)
                // After the removal, the size equals the removed index. For example, with 6
                // entries the loading row at index 5 is removed, the size becomes 5, and position
                // 5 is notified.
                notifyItemRemoved(items.size)
            }
        }
    }

    /**
     * OrderItem wraps one order for a row, and LoadingItem is a single shared object for the
     * loading row.
     */
    sealed class OrderInfoListItem {
        class OrderItem(val orderItem: OrderItemBm) : OrderInfoListItem()
        object LoadingItem : OrderInfoListItem()
    }
}
