/*
 * Shows a collapsible performance section and a collapsible history section in a RecyclerView,
 * built from one flat list of ExpandableHistoryItem rows. fullItemList keeps every row, while the
 * ListAdapter's currentList holds only the rows that getVisibleItems lets through. A click on a
 * tab row changes visibility flags in fullItemList through TabViewHolder. refreshVisibleItems then
 * filters the list and submits it, and DiffCallback lets ListAdapter work out which rows were
 * inserted or removed. The constructor submits nothing, so the owner must call refreshVisibleItems
 * once before any row appears.
 */
package de.melretix.depot.ui.protfolio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import de.melretix.R
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.utils.setVisible
import de.melretix.databinding.PortfolioHistoryHeaderItemBinding
import de.melretix.databinding.PortfolioHistoryItemBinding
import de.melretix.databinding.PortfolioHistoryTabItemBinding
import de.melretix.databinding.PortfolioHistoryTotalItemBinding
import de.melretix.databinding.PortfolioPerformanceHeaderItemBinding
import de.melretix.databinding.PortfolioPerformanceItemBinding
import de.melretix.depot.ui.protfolio.ExpandableHistoryItem
import de.melretix.depot.ui.protfolio.ExpandableTabItem
import de.melretix.depot.ui.protfolio.ExpandableTabItem.ExpandableHistory
import de.melretix.depot.ui.protfolio.ExpandableTabItem.ExpandablePerformance
import de.melretix.depot.ui.protfolio.ExpandedHistoryItem
import de.melretix.depot.ui.protfolio.ExpandedHistoryItem.HistoryItem
import de.melretix.depot.ui.protfolio.ExpandedHistoryItem.HistoryItemHeader
import de.melretix.depot.ui.protfolio.ExpandedHistoryItem.HistoryItemTotal
import de.melretix.depot.ui.protfolio.ExpandedPerformanceItem
import de.melretix.depot.ui.protfolio.ExpandedPerformanceItem.PerformanceItem
import de.melretix.depot.ui.protfolio.ExpandedPerformanceItem.PerformanceItemHeader
import de.melretix.tradingcore.base.model.business.OrderType

/**
 * fullItemList is a var because the tab holder replaces it with a new list on every toggle. It is
 * the source for every later refresh, not the list the RecyclerView shows.
 */
class PortfolioHistoryAdapter(private var fullItemList: List<ExpandableHistoryItem>) :
    ListAdapter<ExpandableHistoryItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * The number returned here is passed to onCreateViewHolder, so an item's viewType must match
     * the kind of row it is.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // 201 is a tab, 202 a performance header, 203 a performance row, 204 a history header and
        // 206 a history total. Any other value gets a HistoryItemHolder.
        return when (viewType) {
            201 -> {
                val binding = PortfolioHistoryTabItemBinding.inflate(inflater, parent, false)
                TabViewHolder(binding)
            }

            203 -> {
                val binding = PortfolioPerformanceItemBinding.inflate(inflater, parent, false)
                PerformanceItemHolder(binding)
            }

            206 -> {
                val binding = PortfolioHistoryTotalItemBinding.inflate(inflater, parent, false)
                HistoryTotalItemHolder(binding)
            }

            204 -> {
                val binding = PortfolioHistoryHeaderItemBinding.inflate(inflater, parent, false)
                HistoryHeaderViewHolder(binding)
            }

            202 -> {
                val binding = PortfolioPerformanceHeaderItemBinding.inflate(inflater, parent, false)
                PerformanceHeaderViewHolder(binding)
            }

            else -> {
                val binding = PortfolioHistoryItemBinding.inflate(inflater, parent, false)
                HistoryItemHolder(binding)
            }
        }
    }

    /**
     * HistoryHeaderViewHolder has no bind, so header rows show their layout as it was inflated.
     * Each of the other holders ignores items whose subtype it does not expect.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TabViewHolder -> holder.bind(currentList[position])
            is HistoryItemHolder -> holder.bind(currentList[position])
            is PerformanceItemHolder -> holder.bind(currentList[position])
            is HistoryTotalItemHolder -> holder.bind(currentList[position])
            is PerformanceHeaderViewHolder -> holder.bind(currentList[position])
        }
    }

    /**
     * currentList is the filtered list last submitted, so the count shrinks when a section
     * collapses.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * It is an inner class so that its toggles can read and replace the adapter's fullItemList and
     * call refreshVisibleItems.
     */
    inner class TabViewHolder(private val binding: PortfolioHistoryTabItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExpandableHistoryItem) {
            // An item with viewType 201 must be an ExpandableTabItem, or this cast throws
            // ClassCastException.
            val tabItem = item as ExpandableTabItem

            if (item is ExpandablePerformance) {
                binding.text.text = binding.root.context.getString(R.string.performance)
            } else {
                binding.text.text = binding.root.context.getString(R.string.history)
            }

            updateArrowIcon((item as ExpandableTabItem).isExpanded)

            // The listener is set on every bind so that it captures the item currently bound to
            // this recycled holder.
            binding.root.setOnClickListener {
                handleTabClick(tabItem, this, this@PortfolioHistoryAdapter, it)
            }
        }

        private fun updateArrowIcon(isExpanded: Boolean) {
            val iconRes =
                if (isExpanded) R.drawable.ic_history_expand_green else R.drawable.ic_expand_green
            binding.text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        }

        /**
         * Opens or closes the clicked section and always closes the other one, so after any click
         * at most one section is open. For example, with performance open, clicking the history
         * tab opens history and hides the performance rows, and refreshVisibleItems then submits
         * the new filtered list.
         */
        private fun handleTabClick(
            tabItem: ExpandableTabItem,
            holder: TabViewHolder,
            adapter: PortfolioHistoryAdapter,
            view: View
        ) {
            when (tabItem) {
                is ExpandablePerformance -> {
                    holder.setPerformanceExpanded(!tabItem.isExpanded)
                    holder.setHistoryExpanded(false)
                }

                is ExpandableHistory -> {
                    holder.setHistoryExpanded(!tabItem.isExpanded)
                    holder.setPerformanceExpanded(false)
                }
            }

            // The flag changes above only touch fullItemList; nothing on screen changes until this
            // submit.
            adapter.refreshVisibleItems()
            holder.updateArrowIcon(tabItem.isExpanded)
        }

        /**
         * The tab item gets a new instance from copyWith. Header, row and total items are instead
         * changed in place through isVisible, so the list last submitted still holds those same
         * mutated objects.
         */
        private fun setHistoryExpanded(isExpanded: Boolean) {
            fun process(item: ExpandableHistoryItem): ExpandableHistoryItem = when (item) {
                is ExpandableHistory -> item.copyWith(isExpanded)
                is HistoryItemHeader -> item.also { it.isVisible = isExpanded }
                is HistoryItem -> item.also { it.isVisible = isExpanded }
                is HistoryItemTotal -> item.also { it.isVisible = isExpanded }
                else -> item
            }

            // map keeps every item in its place, so rows keep the order they had in fullItemList.
            val updated = fullItemList.map { process(it) }
            fullItemList = updated
        }

        /**
         * Works like setHistoryExpanded but for the performance tab, header and rows; history
         * items pass through untouched.
         */
        private fun setPerformanceExpanded(expanded: Boolean) {
            fun process(item: ExpandableHistoryItem): ExpandableHistoryItem = when (item) {
                is ExpandablePerformance -> item.copyWith(expanded)
                is PerformanceItemHeader -> item.also { it.isVisible = expanded }
                is PerformanceItem -> item.also { it.isVisible = expanded }
                else -> item
            }

            val updated = fullItemList.map { process(it) }
            fullItemList = updated
        }

    }

    class HistoryItemHolder(private val binding: PortfolioHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * This is read once, when the holder is created, so it holds the layout's own color rather
         * than a color set by an earlier bind.
         */
        private val defaultStatusColors = binding.status.textColors

        /**
         * Only BUY, SELL and BEZUG set a text color. Every other type sets text alone and shows
         * the layout's default color. A null or unlisted type yields empty text.
         */
        private fun setStatusText(type: OrderType?, view: TextView) {
            // Holders are recycled, so without this reset a row that showed BUY in green would
            // stay green when rebound to a VORTRAG order.
            view.setTextColor(defaultStatusColors)
            when (type) {
                OrderType.BUY -> {
                    view.text = view.context.getString(R.string.buy)
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.green))
                }

                OrderType.SELL -> {
                    view.text = view.context.getString(R.string.sell)
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.red))
                }

                OrderType.BEZUG -> {
                    view.text = view.context.getString(R.string.subscription)
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.green))
                }

                OrderType.VORTRAG -> {
                    view.text = view.context.getString(R.string.carry_forward)
                }

                OrderType.KAUF_ZEICHNUNG -> {
                    view.text = view.context.getString(R.string.buy_subscription)
                }

                OrderType.SHORT_COVER -> {
                    view.text = view.context.getString(R.string.short_cover)
                }

                OrderType.FORCED_SHORT_COVER -> {
                    view.text = view.context.getString(R.string.forced_short_cover)
                }

                OrderType.SHORT_SELL -> {
                    view.text = view.context.getString(R.string.short_sell)
                }

                OrderType.INBOOKING -> {
                    view.text = view.context.getString(R.string.inbooking)
                }

                OrderType.OUTBOOKING -> {
                    view.text = view.context.getString(R.string.outbooking)
                }

                OrderType.CONSIGNMENT -> {
                    view.text = view.context.getString(R.string.consignment)
                }

                else -> view.text = ""
            }
        }

        fun bind(item: ExpandableHistoryItem) {
            // Any other item type leaves the views exactly as the previous bind left them.
            if (item is HistoryItem) {
                val data = item.itemModel
                setStatusText(data.orderType, binding.status)
                // The purchase quotation is suffixed with the unit resolved from currency and
                // unitNote. The current value, purchase value and profit or loss carry the plain
                // currency instead.
                val unit = CBWebserviceResponseUtils.resolveUnit(item.currency, item.unitNote)
                val returnValue =
                    FormatterUtils.formatBigDecimalTwoDigits(
                        data.purchaseQuotation
                    ) + " " + unit

                binding.fourthText.text = returnValue
                binding.firstText.text = FormatterUtils.formatBigDecimalTwoDigits(
                    data.currentPriceIntoQuantity
                ) + " " + item.currency

                binding.fifthText.text = FormatterUtils.formatBigDecimalTwoDigits(
                    data.purchasePriceIntoQuantity
                ) + " " + item.currency

                CCColorUtil.setSignedAmount(
                    binding.gainOrLossPrice,
                    FormatterUtils.formatBigDecimalTwoDigits(data.profitLoss),
                    " " + item.currency

                )
                binding.sixthText.text =
                    FormatterUtils.formatBigDecimalDigits(data.securityAmountExecuted, 0, 5)
                // On a TextView, the selected state is what lets a marquee ellipsize run, if the
                // layout sets one, so long quantities can scroll.
                binding.sixthText.isSelected = true
                // closingDate is reparsed from yyyy-MM-dd into dd.MM.yyyy form.
                binding.secondText.text = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    data.closingDate
                )
            }
        }
    }

    class HistoryHeaderViewHolder(binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Binds the same figures as HistoryItemHolder into a different set of fields, but shows no
     * order type or closing date.
     */
    class HistoryTotalItemHolder(private val binding: PortfolioHistoryTotalItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExpandableHistoryItem) {
            if (item is HistoryItemTotal) {
                val data = item.itemModel
                val unit = CBWebserviceResponseUtils.resolveUnit(item.currency, item.unitNote)
                val returnValue =
                    FormatterUtils.formatBigDecimalTwoDigits(
                        data.purchaseQuotation
                    ) + " " + unit
                // The quotation gets a fixed prefix character here that the single history row
                // does not have.
                binding.thirdText.text = "\u00d8 " + returnValue
                binding.firstText.text = FormatterUtils.formatBigDecimalTwoDigits(
                    data.currentPriceIntoQuantity
                ) + " " + item.currency

                binding.fourthText.text = FormatterUtils.formatBigDecimalTwoDigits(
                    data.purchasePriceIntoQuantity
                ) + " " + item.currency

                CCColorUtil.setSignedAmount(
                    binding.gainOrLossPrice,
                    FormatterUtils.formatBigDecimalTwoDigits(data.profitLoss),
                    " " + item.currency
                )

                binding.fifthText.text =
                    FormatterUtils.formatBigDecimalDigits(data.securityAmountExecuted, 0, 5)

                binding.fifthText.isSelected = true
            }
        }
    }

    /**
     * Binds one performance position; item.isRestricted decides whether the information and
     * vesting fields are shown at all.
     */
    class PerformanceItemHolder(private val binding: PortfolioPerformanceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExpandableHistoryItem) {
            if (item is PerformanceItem) {
                val data = item.itemModel

                binding.depotSingleItemInformationInfoValue.setVisible(item.isRestricted)
                binding.depotSingleItemVestingPeriodValue.setVisible(item.isRestricted)

                // The exception check takes priority over sellPossible. With exceptions "67" and
                // sellPossible "0", the row shows the locked text and an empty vesting date. Both
                // checks are substring matches on the trimmed text.
                if (data.exceptions.trim()
                        .contains("67", ignoreCase = true)
                ) {
                    // exception code 67: performance data is locked
                    binding.depotSingleItemInformationInfoValue.text =
                        binding.root.context.getString(R.string.positions_performance_locked)
                    binding.depotSingleItemVestingPeriodValue.text = ""
                } else if (data.sellPossible.trim().contains("0", ignoreCase = true)) {
                    // positions are not saleable
                    binding.depotSingleItemInformationInfoValue.text =
                        binding.root.context.getString(R.string.not_salable)
                    // Only the not-salable case shows a date, taken from blockedUntil and reparsed
                    // from yyyy-MM-dd into dd.MM.yyyy form.
                    binding.depotSingleItemVestingPeriodValue.text = CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd",
                        "dd.MM.yyyy",
                        data.blockedUntil
                    )
                } else {
                    // can be sold
                    binding.depotSingleItemInformationInfoValue.text = ""
                    // Both texts are cleared so that a recycled view shows no leftover message or
                    // date from its previous item.
                    binding.depotSingleItemVestingPeriodValue.text = ""
                }

                val context = binding.root.context
                binding.thirdText.text =
                    FormatterUtils.formatBigDecimalDigits(data.securityNominalAmount, 0, 5)

                binding.secondText.text = context.getString(
                    R.string.ammount_from_quotation_blanced_text,
                    FormatterUtils.formatBigDecimalTwoDigits(data.quotation),
                    data.filteredQuotationCurrency
                )
                // A null positionValue is formatted as 0.0 rather than left blank.
                val convertedPositionValue = FormatterUtils.formatTwoDecimals(
                    data.positionValue?.toDouble()
                        ?: 0.0
                )
                // The position value is always labelled EUR, while the quotation above uses
                // filteredQuotationCurrency.
                binding.fourthText.text =
                    context.getString(
                        R.string.ammount_from_quotation_blanced_text,
                        convertedPositionValue,
                        " EUR"
                    )

            }
        }
    }

    /**
     * Shows or hides the information and vesting column headers in step with the rows'
     * isRestricted flag.
     */
    class PerformanceHeaderViewHolder(private val binding: PortfolioPerformanceHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExpandableHistoryItem) {
            if (item is PerformanceItemHeader) {
                binding.depotSingleItemInformationInfoValueHeader.setVisible(item.isRestricted)
                binding.depotSingleItemVestingPeriodValueHeader.setVisible(item.isRestricted)
            }
        }
    }

    /**
     * Two rows count as the same item whenever their viewType matches, so DiffUtil may pair any
     * two HistoryItem rows. Equality then decides whether that pair is rebound.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ExpandableHistoryItem>() {
        override fun areItemsTheSame(
            oldItem: ExpandableHistoryItem,
            newItem: ExpandableHistoryItem
        ): Boolean {
            return oldItem.viewType == newItem.viewType
        }

        override fun areContentsTheSame(
            oldItem: ExpandableHistoryItem,
            newItem: ExpandableHistoryItem
        ): Boolean {
            // Uses the item classes' equals, so whether a changed row is rebound depends on what
            // their equality compares.
            return oldItem == newItem
        }
    }

    /**
     * Submits the filtered list. ListAdapter computes the diff off the main thread, so currentList
     * and getItemCount change only once that diff is applied.
     */
    fun refreshVisibleItems() {
        val visibleItems = getVisibleItems()
        submitList(visibleItems)
    }

    /**
     * Only ExpandedHistoryItem and ExpandedPerformanceItem rows are filtered by isVisible; every
     * other item, such as the two tabs, always stays. For example, [performance tab, hidden
     * performance header, hidden performance row, history tab, visible history header, visible
     * row, visible total] yields the performance tab, the history tab, then the three history
     * rows.
     */
    private fun getVisibleItems(): List<ExpandableHistoryItem> = buildList {
        fullItemList.forEach { item ->
            val isVisible = when (item) {
                is ExpandedHistoryItem -> item.isVisible
                is ExpandedPerformanceItem -> item.isVisible
                else -> true
            }

            if (isVisible) {
                add(item)
            }
        }
    }
}
