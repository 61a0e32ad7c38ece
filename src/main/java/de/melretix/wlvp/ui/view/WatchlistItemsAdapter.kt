/*
 * Shows watchlist items in a RecyclerView in one of four row layouts, chosen by a single mode for
 * the whole adapter. Every mode except chart also shows a trailing add row. ListAdapter's
 * submitList supplies the data, and DiffCallback decides which rows move or rebind.
 * getItemViewType and getItemCount turn the mode into row types, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it from the item at that position. The item holders
 * share WatchlistViewHolder, which picks the performance fields for the item's
 * currentPerformancePeriod, and taps go out through the optional listener each holder captures
 * when it is created.
 */
package de.melretix.wlvp.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.core.imaging.impl.CCImageURLHelperImpl
import de.melretix.core.utilities.CCColorUtil
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.INTRADAY
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.ONE_MONTH
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.ONE_WEEK
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.ONE_YEAR
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.SIX_MONTHS
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.THREE_MONTHS
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.THREE_YEARS
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod.YEAR_TO_DATE
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.databinding.WatchlistItemChartViewBinding
import de.melretix.wlvp.ui.databinding.WatchlistItemCompactViewBinding
import de.melretix.wlvp.ui.databinding.WatchlistItemDetailedViewBinding
import de.melretix.wlvp.ui.databinding.WatchlistItemExtendedBinding
import de.melretix.wlvp.ui.databinding.WlvpItemAddViewBinding
import java.math.BigDecimal

/**
 * Holds two pieces of outside state, the row mode and the listener. Neither setter notifies
 * RecyclerView, so a change only reaches rows laid out or holders created afterwards.
 */
internal class WatchlistItemsAdapter :
    ListAdapter<WatchlistItemBm, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Handed to each holder in onCreateViewHolder, and each holder keeps the value it got. A later
     * setActionsListener call therefore does not reach holders that already exist.
     */
    private var listener: OnWatchlistItemActionsListener? = null
    /**
     * Row mode for the whole list, expected to be one of the four item view type constants; starts
     * as the detailed layout.
     */
    private var viewType: Int = DETAILED_VIEW_TYPE

    /**
     * Every position gets the same mode, except the one position just past the end of currentList
     * outside chart mode, which is the add row. Example: with three items in compact mode,
     * positions 0 to 2 return COMPACT_VIEW_TYPE and position 3 returns ITEM_VIEW_TYPE_ADD. In
     * chart mode getItemCount never reaches that extra position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (viewType == CHART_VIEW_TYPE) {
            viewType
        } else if (position < currentList.size) {
            viewType
        } else {
            ITEM_VIEW_TYPE_ADD
        }
    }

    /**
     * Inflates the layout for the requested type without attaching it, as RecyclerView attaches
     * the row itself. Any value that is not one of the four item constants, ITEM_VIEW_TYPE_ADD
     * included, falls through to the add row. The listener current at this moment is passed into
     * the holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder = when (viewType) {
            COMPACT_VIEW_TYPE -> CompactViewHolder(
                WatchlistItemCompactViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )
            DETAILED_VIEW_TYPE -> DetailedViewHolder(
                WatchlistItemDetailedViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )

            EXTENDED_VIEW_TYPE -> ExtendedViewHolder(
                WatchlistItemExtendedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )

            CHART_VIEW_TYPE -> ChartViewHolder(
                WatchlistItemChartViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )

            else -> ItemAddViewHolder(
                WlvpItemAddViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )
        }

        return view
    }

    /**
     * Dispatches on the holder's class rather than on the view type. The add holder never calls
     * getItem, because its position equals currentList.size and getItem at that index would be out
     * of range.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is ItemAddViewHolder -> {
                holder.bind()
            }
            is DetailedViewHolder -> {
                holder.bind(getItem(position))
            }
            is CompactViewHolder -> {
                holder.bind(getItem(position))
            }
            is ExtendedViewHolder -> {
                holder.bind(getItem(position))
            }
            is ChartViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }

    /**
     * Example: five items give 6 rows in detailed, compact or extended mode and 5 rows in chart
     * mode. An empty list still shows the single add row outside chart mode.
     */
    override fun getItemCount(): Int {
        // The chart layout has no trailing "add" item
        return if (viewType == CHART_VIEW_TYPE) {
            currentList.size
        } else {
            currentList.size + 1
        }
    }

    /**
     * Passing null makes every holder created afterwards ignore taps, since each handler calls the
     * listener through a null-safe call.
     */
    fun setActionsListener(listener: OnWatchlistItemActionsListener?) {
        this.listener = listener
    }

    /**
     * Only the field changes. getItemViewType and getItemCount see the new mode the next time
     * RecyclerView asks, and nothing here tells RecyclerView to ask again.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    /**
     * Row shown after the last item; it carries no item data and only forwards taps.
     */
    class ItemAddViewHolder(
        private val binding: WlvpItemAddViewBinding,
        private val listener: OnWatchlistItemActionsListener?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the row's click handler each time it is bound; the handler forwards to the
         * listener.
         */
        fun bind() {
            binding.root.setOnClickListener {
                onAddClicked()
            }
        }

        private fun onAddClicked() {
            listener?.onAddClicked()
        }
    }

    /**
     * Base for the item holders, adding only the two period lookups. Both read
     * currentPerformancePeriod, so switching the period changes which stored figures a row shows
     * even though no other field changes.
     */
    abstract class WatchlistViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Maps the item's selected period to its absolute figure, e.g. ONE_MONTH returns
         * performanceAbsW4 and ONE_YEAR returns performanceAbsW52. The when has no else branch, so
         * a new period constant fails to compile until it is mapped here and in
         * getPercentPerformance. Returns null when the chosen field is unset.
         */
        protected fun getAbsolutePerformance(itemBm: WatchlistItemBm): BigDecimal? {
            return when (itemBm.currentPerformancePeriod) {
                INTRADAY -> itemBm.performance
                ONE_WEEK -> itemBm.performanceAbsW1
                ONE_MONTH -> itemBm.performanceAbsW4
                THREE_MONTHS -> itemBm.performanceAbsM3
                SIX_MONTHS -> itemBm.performanceAbsM6
                ONE_YEAR -> itemBm.performanceAbsW52
                THREE_YEARS -> itemBm.performanceAbsY3
                YEAR_TO_DATE -> itemBm.performanceAbsCy
            }
        }

        /**
         * Same period mapping as getAbsolutePerformance, but for the percent fields, e.g. INTRADAY
         * returns performancePct and THREE_YEARS returns performancePctY3.
         */
        protected fun getPercentPerformance(itemBm: WatchlistItemBm): BigDecimal? {
            return when (itemBm.currentPerformancePeriod) {
                INTRADAY -> itemBm.performancePct
                ONE_WEEK -> itemBm.performancePctW1
                ONE_MONTH -> itemBm.performancePctW4
                THREE_MONTHS -> itemBm.performancePctM3
                SIX_MONTHS -> itemBm.performancePctM6
                ONE_YEAR -> itemBm.performancePctW52
                THREE_YEARS -> itemBm.performancePctY3
                YEAR_TO_DATE -> itemBm.performancePctCy
            }
        }
    }

    /**
     * Smallest row: name, identifier with exchange, price, selected-period percent change and,
     * where the layout has the view, the absolute change.
     */
    class CompactViewHolder(
        private val binding: WatchlistItemCompactViewBinding,
        private val listener: OnWatchlistItemActionsListener?,
    ) : WatchlistViewHolder(binding) {

        /**
         * Sets every view on each call, because the holder is recycled across items and would
         * otherwise keep values from a previous item.
         */
        fun bind(watchlistItem: WatchlistItemBm) {
            val context = binding.root.context

            binding.titleText.text = watchlistItem.securityShortName
            // Uses R.string.L when wkn is null, then a space and the exchange name.
            binding.subtitleText.text = buildString {
                append(watchlistItem.wkn ?: context.getString(R.string.L))
                append(" ")
                append(watchlistItem.stockExchangeName)
            }

            // The two-digit price and the filtered currency feed setValueWithIndicator. The suffix
            // is empty when getFilteredCurrency returns null.
            val formattedPrice = FormatterUtils.formatBigDecimalTwoDigits(
                watchlistItem.currentPrice
            )
            val filteredUnitPrice = CBMarketDataUtils.getFilteredCurrency(
                watchlistItem.idUnitPrice,
                watchlistItem.currency
            )

            CCColorUtil.setValueWithIndicator(
                binding.exchangeRate,
                formattedPrice,
                filteredUnitPrice?.value() ?: ""
            )
            // A null isRealTime is treated as false.
            binding.exchangeRate.appendSeparator(
                watchlistItem.isRealTime ?: false
            )

            // Shows the percent change for the item's selected period, not only intraday, signed
            // and colored with a percent sign.
            CCColorUtil.setSignedValueColored(
                binding.intradayPerformance,
                FormatterUtils.formatBigDecimalTwoDigits(
                    getPercentPerformance(watchlistItem)
                ),
                "%"
            )

            val formattedAbsolutePerformance = FormatterUtils.formatBigDecimalTwoDigits(
                getAbsolutePerformance(watchlistItem)
            )
            // amountText is nullable in the binding, so only some layout configurations contain
            // it. When it is absent, the absolute change is not shown.
            binding.amountText?.let {
                CCColorUtil.setSignedAmount(
                    it,
                    formattedAbsolutePerformance,
                    context.getString(R.string.u)
                )
            }

            // Replacing the handler on each bind keeps a recycled row tied to the item it now
            // shows.
            binding.root.setOnClickListener {
                onItemClicked(watchlistItem)
            }
        }
        private fun onItemClicked(watchlistItem: WatchlistItemBm) {
            listener?.onItemClicked(watchlistItem)
        }
    }

    /**
     * Row with the most fields: quantity, purchase date, buy price, invested capital, current
     * value and overall performance, on top of price and period change.
     */
    class ExtendedViewHolder(
        private val binding: WatchlistItemExtendedBinding,
        private val listener: OnWatchlistItemActionsListener?,
    ) : WatchlistViewHolder(binding) {

        fun bind(watchlistItem: WatchlistItemBm) {
            val context = binding.root.context

            binding.titleText.text = watchlistItem.securityShortName
            // Unlike the compact row, the identifier (or R.string.L) is wrapped in the R.string.I0
            // format before the exchange name.
            binding.subtitleText.text = buildString {
                append(context.getString(
                    R.string.I0,
                    watchlistItem.wkn ?: context.getString(R.string.L)
                ))
                append(" ")
                append(watchlistItem.stockExchangeName)
            }

            // Picks the unit label for the nominal amount. It is empty when idUnitPrice is null or
            // empty, R.string.S when the value is percent, and R.string.e0 for any other value.
            val formattedUnit = when {
                watchlistItem.idUnitPrice.isNullOrEmpty() -> ""
                watchlistItem.idUnitPrice == "percent" -> context.getString(R.string.S)
                else -> context.getString(R.string.e0)
            }

            // R.string.s0 takes two arguments, the value then its suffix; here the nominal amount
            // is passed without the two-digit formatting used elsewhere.
            binding.quantityText.text = context.getString(
                R.string.s0,
                watchlistItem.securityNominalAmount,
                formattedUnit
            )
            // Reorders the stored year-month-day date into day.month.year. purchaseDateText exists
            // only in some layout configurations, so nothing is set when it is null.
            binding.purchaseDateText?.text = CCDateFormatter.formatParsedDate(
                "yyyy-MM-dd",
                "dd.MM.yyyy",
                watchlistItem.purchaseDate
            )

            val formattedPrice = FormatterUtils.formatBigDecimalTwoDigits(
                watchlistItem.currentPrice
            )
            val filteredUnitPrice = CBMarketDataUtils.getFilteredCurrency(
                watchlistItem.idUnitPrice,
                watchlistItem.currency
            )
            CCColorUtil.setValueWithIndicator(
                binding.currentQuotation,
                formattedPrice,
                filteredUnitPrice?.value() ?: ""
            )
            binding.currentQuotation.appendSeparator(
                watchlistItem.isRealTime ?: false
            )

            // The buy price reuses the currency suffix computed for the current price.
            binding.buyPriceText.text = context.getString(
                R.string.s0,
                FormatterUtils.formatBigDecimalTwoDigits(
                    watchlistItem.buyPrice
                ),
                filteredUnitPrice?.value() ?: ""
            )

            // Invested capital and overall performance use R.string.u as their suffix instead of
            // the filtered currency.
            binding.investedCapitalText.text = context.getString(
                R.string.s0,
                FormatterUtils.formatBigDecimalTwoDigits(watchlistItem.investedCapital),
                context.getString(R.string.u)
            )

            // The overall percentage is a single figure on the item and does not follow the
            // selected period, unlike the change shown next.
            CCColorUtil.setSignedValueColored(
                binding.percentualPerformanceDevelopment,
                FormatterUtils.formatBigDecimalTwoDigits(
                    watchlistItem.itemOverallPerformancePercentage
                ),
                "%"
            )

            // Selected-period percent change, shown only where the layout contains
            // percentualPerformanceChange.
            val percentualPerformanceChange = getPercentPerformance(watchlistItem)
            binding.percentualPerformanceChange?.let {
                CCColorUtil.setSignedValueColored(
                    it,
                    FormatterUtils.formatBigDecimalTwoDigits(
                        percentualPerformanceChange
                    ),
                    "%"
                )
            }

            // The current value always gets the literal EUR suffix, whatever the item's currency.
            binding.currentValueText.text = context.getString(
                R.string.s0,
                FormatterUtils.formatBigDecimalTwoDigits(
                    watchlistItem.currentValue
                ),
                "EUR"
            )

            val overallPerformanceIndicator = context.getString(R.string.u)
            // The text from formatDecimalWithCurrency is parsed as HTML in legacy mode, so any
            // markup in it shows as styling rather than literal tags.
            binding.itemPerformanceText.text = HtmlCompat.fromHtml(
                CCColorUtil
                    .formatDecimalWithCurrency(
                        watchlistItem.itemOverallPerformance,
                        overallPerformanceIndicator
                    ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            binding.root.setOnClickListener {
                onItemClicked(watchlistItem)
            }

            // The more menu has its own handler, so a tap on it is handled apart from a tap on the
            // row.
            binding.moreMenu.setOnClickListener {
                onMoreMenuClicked(watchlistItem)
            }
        }

        private fun onItemClicked(watchlistItem: WatchlistItemBm) {
            listener?.onItemClicked(watchlistItem = watchlistItem)
        }

        /**
         * Passes the tapped menu button view along with the item.
         */
        private fun onMoreMenuClicked(watchlistItem: WatchlistItemBm) {
            listener?.onMoreMenuClicked(
                view = binding.moreMenu,
                watchlistItem = watchlistItem
            )
        }
    }

    /**
     * Default row: price with quote time, identifier line, selected-period changes, and day high
     * and low where the layout has those views.
     */
    class DetailedViewHolder(
        private val binding: WatchlistItemDetailedViewBinding,
        private val listener: OnWatchlistItemActionsListener?,
    ) : WatchlistViewHolder(binding) {

        fun bind(watchlistItem: WatchlistItemBm) {
            val context = binding.root.context

            val formattedPrice = FormatterUtils.formatBigDecimalTwoDigits(
                watchlistItem.currentPrice
            )
            val filteredUnitPrice = CBMarketDataUtils.getFilteredCurrency(
                watchlistItem.idUnitPrice,
                watchlistItem.currency
            )

            CCColorUtil.setValueWithIndicator(
                binding.exchangeRate,
                formattedPrice,
                filteredUnitPrice?.value() ?: ""
            )
            binding.exchangeRate.appendSeparator(
                watchlistItem.isRealTime ?: false
            )
            // Converts the ISO UTC price timestamp to day.month.year hours:minutes.
            binding.dateText.text = CCDateFormatter.formatDateFromIsoUtc(
                "dd.MM.yyyy HH:mm",
                watchlistItem.dateTimePrice
            )
            binding.nameText.text = buildString {
                append(context.getString(
                    R.string.I0,
                    watchlistItem.wkn ?: context.getString(R.string.L)
                ))
                append(" ")
                append(watchlistItem.stockExchangeName)
            }
            CCColorUtil.setSignedValueColored(
                binding.intradayPerformance,
                FormatterUtils.formatBigDecimalTwoDigits(
                    getPercentPerformance(watchlistItem)
                ),
                "%"
            )
            // A null absolute change is shown as zero. Unlike the compact row, its suffix is the
            // filtered currency, and the result is parsed as HTML before it is set.
            binding.amountText.text = HtmlCompat.fromHtml(
                CCColorUtil
                    .formatDecimalWithCurrency(
                        getAbsolutePerformance(watchlistItem) ?: BigDecimal.ZERO,
                        filteredUnitPrice?.value() ?: ""
                    ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.titleText.text = watchlistItem.securityShortName

            binding.moreMenu.setOnClickListener {
                onMoreMenuClicked(watchlistItem)
            }

            // Falls back to R.string.L when the item has no day high, so a recycled row never
            // keeps a previous item's number.
            binding.dayHighText?.let {
                it.text = if (watchlistItem.dayHigh != null) {
                    context.getString(
                        R.string.s0,
                        FormatterUtils.formatBigDecimalTwoDigits(watchlistItem.dayHigh),
                        filteredUnitPrice?.value() ?: ""
                    )
                } else {
                    context.getString(R.string.L)
                }
            }
            // Same fallback rule as for the day high.
            binding.dayLowText?.let {
                it.text = if (watchlistItem.dayLow != null) {
                    context.getString(
                        R.string.s0,
                        FormatterUtils.formatBigDecimalTwoDigits(watchlistItem.dayLow),
                        filteredUnitPrice?.value() ?: ""
                    )
                } else {
                    context.getString(R.string.L)
                }
            }

            binding.root.setOnClickListener {
                onItemClicked(watchlistItem)
            }
        }

        private fun onItemClicked(watchlistItem: WatchlistItemBm) {
            listener?.onItemClicked(watchlistItem)
        }

        private fun onMoreMenuClicked(watchlistItem: WatchlistItemBm) {
            listener?.onMoreMenuClicked(
                view = binding.moreMenu,
                watchlistItem = watchlistItem
            )
        }
    }

    /**
     * Row with a chart image for the selected period; in chart mode the list has no add row after
     * these rows.
     */
    class ChartViewHolder(
        private val binding: WatchlistItemChartViewBinding,
        private val listener: OnWatchlistItemActionsListener?,
    ) : WatchlistViewHolder(binding) {

        fun bind(watchlistItem: WatchlistItemBm) {
            val context = binding.root.context

            binding.changeText.text = watchlistItem.securityShortName
            binding.percentText.text =
                context.getString(R.string.I0, watchlistItem.wkn ?: context.getString(R.string.L))

            val formattedPrice = FormatterUtils.formatBigDecimalTwoDigits(
                watchlistItem.currentPrice
            )
            val filteredUnitPrice = CBMarketDataUtils.getFilteredCurrency(
                watchlistItem.idUnitPrice,
                watchlistItem.currency
            )
            CCColorUtil.setValueWithIndicator(
                binding.currentQuotation,
                formattedPrice,
                filteredUnitPrice?.value() ?: ""
            )
            binding.currentQuotation.appendSeparator(watchlistItem.isRealTime ?: false)

            val formattedPercentPerformance = FormatterUtils.formatBigDecimalTwoDigits(
                getPercentPerformance(watchlistItem)
            )
            CCColorUtil.setSignedValueColored(
                binding.intradayPerformance,
                formattedPercentPerformance,
                "%"
            )

            val formattedAbsolutePerformance = FormatterUtils.formatBigDecimalTwoDigits(
                getAbsolutePerformance(watchlistItem)
            )
            // titleText is nullable in the binding and is asserted with !!, so every layout
            // configuration used here must contain it, or the bind throws. It shows the absolute
            // change with the literal EUR suffix.
            CCColorUtil.setSignedAmount(
                binding.titleText!!,
                formattedAbsolutePerformance,
                "EUR"
            )

            // The chart is requested by the first available identifier: WKN, then ISIN, then notation id
            val imageUrlHelper = CCImageURLHelperImpl.getInstance()
            // All three branches pass the same chart name, R.string.d0 and the period's shortName,
            // and differ only in the identifier and its type label, so the chart follows
            // currentPerformancePeriod. A blank identifier is skipped like a null one. With no
            // identifier at all, the URL stays empty.
            val urlString = if (watchlistItem.wkn != null && !watchlistItem.wkn.equals("")) {
                imageUrlHelper.buildImageUrl(
                    "desktop.chart_2",
                    watchlistItem.wkn ?: "",
                    context.getString(R.string.d0),
                    watchlistItem.currentPerformancePeriod.shortName,
                    "WKN"
                )
            } else if (watchlistItem.isin != null && !watchlistItem.isin.equals("")) {
                imageUrlHelper.buildImageUrl(
                    "desktop.chart_2",
                    watchlistItem.isin ?: "",
                    context.getString(R.string.d0),
                    watchlistItem.currentPerformancePeriod.shortName,
                    "ISIN"
                )
            } else if (watchlistItem.idNotation != null
                && !watchlistItem.idNotation.equals("")
            ) {
                imageUrlHelper.buildImageUrl(
                    "desktop.chart_2",
                    watchlistItem.idNotation ?: "",
                    context.getString(R.string.d0),
                    watchlistItem.currentPerformancePeriod.shortName,
                    "ID_NOTATION"
                )
            } else {
                ""
            }

            // Requests the image on every bind, passing the progress view and R.drawable.f with
            // the URL, so a recycled row asks for the new item's chart.
            CCImageLoaderImpl.getInstance().loadWebImageWithLoadingIndicator(
                binding.sparklineImage,
                urlString,
                binding.progressBarChart,
                R.drawable.f
            )

            binding.root.setOnClickListener {
                onItemClicked(watchlistItem)
            }

            binding.moreMenu.setOnClickListener {
                onMoreMenuClicked(watchlistItem)
            }
        }

        private fun onItemClicked(watchlistItem: WatchlistItemBm) {
            listener?.onItemClicked(watchlistItem)
        }

        private fun onMoreMenuClicked(watchlistItem: WatchlistItemBm) {
            // Passes the tapped menu button view along with the item, as the other holders do.
            listener?.onMoreMenuClicked(binding.moreMenu, watchlistItem)
        }
    }

    /**
     * Rows are matched by watchlistItemId. An item whose id appears in both lists is treated as
     * the same row and moved or rebound rather than removed and inserted.
     */
    private class DiffCallback : DiffUtil.ItemCallback<WatchlistItemBm>() {

        override fun areItemsTheSame(oldItem: WatchlistItemBm, newItem: WatchlistItemBm): Boolean {
            return oldItem.watchlistItemId == newItem.watchlistItemId
        }

        /**
         * currentPerformancePeriod is part of this check, so switching the period rebinds the row
         * and re-reads the period fields and the chart URL.
         */
        override fun areContentsTheSame(
            oldItem: WatchlistItemBm,
            newItem: WatchlistItemBm
        ): Boolean {
            // Only these fields decide whether a row with the same id is rebound. A change limited
            // to any other field, such as the name, leaves the shown row as it was.
            return oldItem.currentPrice == newItem.currentPrice &&
                    oldItem.dateTimePrice == newItem.dateTimePrice &&
                    oldItem.isRealTime == newItem.isRealTime &&
                    oldItem.performance == newItem.performance &&
                    oldItem.performancePct == newItem.performancePct &&
                    oldItem.performanceAbsW1 == newItem.performanceAbsW1 &&
                    oldItem.performancePctW1 == newItem.performancePctW1 &&
                    oldItem.performanceAbsW4 == newItem.performanceAbsW4 &&
                    oldItem.performancePctW4 == newItem.performancePctW4 &&
                    oldItem.performanceAbsM3 == newItem.performanceAbsM3 &&
                    oldItem.performancePctM3 == newItem.performancePctM3 &&
                    oldItem.performanceAbsM6 == newItem.performanceAbsM6 &&
                    oldItem.performancePctM6 == newItem.performancePctM6 &&
                    oldItem.performanceAbsW52 == newItem.performanceAbsW52 &&
                    oldItem.performancePctW52 == newItem.performancePctW52 &&
                    oldItem.performanceAbsY3 == newItem.performanceAbsY3 &&
                    oldItem.performancePctY3 == newItem.performancePctY3 &&
                    oldItem.performanceAbsCy == newItem.performanceAbsCy &&
                    oldItem.performancePctCy == newItem.performancePctCy &&
                    oldItem.dayHigh == newItem.dayHigh &&
                    oldItem.dayLow == newItem.dayLow &&
                    oldItem.buyPrice == newItem.buyPrice &&
                    oldItem.purchaseDate == newItem.purchaseDate &&
                    oldItem.stockExchangeId == newItem.stockExchangeId &&
                    oldItem.securityNominalAmount == newItem.securityNominalAmount &&
                    oldItem.buyExchangeRate == newItem.buyExchangeRate &&
                    oldItem.currentPerformancePeriod == newItem.currentPerformancePeriod &&
                    oldItem.currency == newItem.currency
        }
    }

    /**
     * The item constants are the values setViewType expects. They only need to differ from each
     * other and from ITEM_VIEW_TYPE_ADD, since RecyclerView compares view types to reuse holders.
     */
    companion object {

        const val EXTENDED_VIEW_TYPE = -113
        const val COMPACT_VIEW_TYPE = -112
        const val DETAILED_VIEW_TYPE = -111
        const val CHART_VIEW_TYPE = -114
        const val ITEM_VIEW_TYPE_ADD = 200
    }

    /**
     * Callbacks fired from the holders' click handlers. A holder calls them only if a listener was
     * set before that holder was created.
     */
    interface OnWatchlistItemActionsListener {

        fun onAddClicked()

        fun onItemClicked(watchlistItem: WatchlistItemBm)

        /**
         * view is the row's more-menu button that was tapped.
         */
        fun onMoreMenuClicked(view: View, watchlistItem: WatchlistItemBm)
    }
}
