/*
 * Shows a virtual portfolio's positions as a RecyclerView list, followed by one add button row at
 * the end. The ListAdapter holds the submitted list, and getItemCount and getItemViewType add one
 * extra position after it. onCreateViewHolder picks a holder class by view type, and
 * onBindViewHolder fills item rows from currentList or wires up the add row. Both holders copy the
 * listener when they are created and forward clicks to it, so the listener should be set before
 * the list is first shown.
 */
package de.melretix.wlvp.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.databinding.VirtualPortfolioItemViewBinding
import de.melretix.wlvp.ui.databinding.WlvpItemAddViewBinding

/**
 * Adapter for the list of the items of given virtual portfolio
 */
class VirtualPortfolioItemsAdapter :
    ListAdapter<VirtualPortfolioItemBm, RecyclerView.ViewHolder>(DiffCallback())
{
    /**
     * Holders copy this value when they are created, so changing it later does not reach holders
     * that already exist; null makes every click do nothing.
     */
    var listener: OnVpItemActionsListener? = null

    /**
     * The extra position is the add button row, so with 3 items the count is 4.
     */
    override fun getItemCount() = currentList.size + 1

    /**
     * Positions 0 to size-1 are portfolio items; the single position equal to the list size is the
     * add row, so with 3 items position 3 is the add row.
     */
    override fun getItemViewType(position: Int) =
        when (position < currentList.size) {
            true -> ITEM_VIEW_TYPE_ITEM
            else -> ITEM_VIEW_TYPE_ADD_BUTTON
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than the item type gets the add row holder.
        return when (viewType) {
            ITEM_VIEW_TYPE_ITEM -> {
                // The listener passed here is the value the adapter holds at this moment.
                ItemViewHolder(
                    VirtualPortfolioItemViewBinding
                        .inflate(layoutInflater, parent, false),
                    listener
                )
            }
            else -> {
                ItemAddViewHolder(
                    WlvpItemAddViewBinding
                        .inflate(layoutInflater, parent, false),
                    listener
                )
            }
        }
    }

    /**
     * The holder's class decides how it is bound; only item holders read currentList, because the
     * add row's position is past the end of the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> holder.bind(currentList[position])
            is ItemAddViewHolder -> holder.bind()
        }
    }

    class ItemViewHolder(
        private val binding: VirtualPortfolioItemViewBinding,
        private val listener: OnVpItemActionsListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each text is built from a string resource format, and each number is formatted before it
         * is placed in that format.
         */
        fun bind(vpItem: VirtualPortfolioItemBm) = with(binding) {
            val context = this.root.context

            // The code puts the short name into the view named currency and the WKN into the view
            // named date.
            currency.text = vpItem.securityShortName
            date.text = context.getString(
                R.string.wkn_format,
                vpItem.wkn
            )
            price.text = context.getString(
                R.string.value_with_unit_format,
                FormatterUtils.formatBigDecimalDigits(
                    vpItem.securityNominalAmount,
                    0,
                    2
                ),
                vpItem.unitNote
            )
            quantity.text = context.getString(
                R.string.share_in_portfolio_format,
                FormatterUtils.formatBigDecimalTwoDigits(
                    vpItem.shareInPortfolio
                )
            )
            subtitle.text = context.getString(
                R.string.value_with_unit_format,
                FormatterUtils.formatBigDecimalTwoDigits(vpItem.purchaseQuotation),
                vpItem.currency
            )
            amount.text = context.getString(
                R.string.value_with_unit_format,
                FormatterUtils.formatBigDecimalTwoDigits(vpItem.currentPrice),
                vpItem.currency
            )
            amount.appendSeparator(vpItem.isRealTime)
            // The performance percentage goes through CCColorUtil with a "%" suffix instead of
            // being assigned to the text directly.
            CCColorUtil.setSignedValueColored(
                textViewPercentualPerformance,
                FormatterUtils.formatBigDecimalTwoDigits(
                    vpItem.performancePct
                ),
                "%"
            )
            change.text = context.getString(
                R.string.amount_format,
                FormatterUtils.formatBigDecimalTwoDigits(
                    vpItem.investedCapital
                )
            )
            value.text = context.getString(
                R.string.amount_format,
                FormatterUtils.formatBigDecimalTwoDigits(
                    vpItem.currentPositionValue
                )
            )
            // The absolute performance is shown through CCColorUtil with the amount suffix
            // resource.
            CCColorUtil.setSignedAmount(
                textViewAbsoluteChange,
                FormatterUtils.formatBigDecimalTwoDigits(
                    vpItem.performance
                ),
                context.getString(R.string.amount_suffix)
            )

            // The click listener is set again on every bind, so a recycled holder reports the item
            // it is showing now and not the item it showed earlier.
            moreMenu.setOnClickListener {
                listener?.onMoreMenuClicked(
                    v = binding.moreMenu,
                    vpItem = vpItem
                )
            }
        }
    }

    class ItemAddViewHolder(
        private val binding: WlvpItemAddViewBinding,
        private val listener: OnVpItemActionsListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() = with(binding) {
            // The whole add row is clickable, not just a child view.
            root.setOnClickListener {
                listener?.onAddClicked()
            }
        }
    }

    /**
     * ListAdapter uses these two checks to work out the changes between the old list and a newly
     * submitted one.
     */
    private class DiffCallback : DiffUtil.ItemCallback<VirtualPortfolioItemBm>() {
        override fun areItemsTheSame(
            oldItem: VirtualPortfolioItemBm,
            newItem: VirtualPortfolioItemBm
        ): Boolean {
            return oldItem.currentPrice == newItem.currentPrice
        }

        override fun areContentsTheSame(
            oldItem: VirtualPortfolioItemBm,
            newItem: VirtualPortfolioItemBm
        ): Boolean {
            return oldItem.virtualPortfolioItemId == newItem.virtualPortfolioItemId
        }
    }

    interface OnVpItemActionsListener {
        /**
         * Called when user clicks on the add portfolio item button
         */
        fun onAddClicked()

        /**
         * Called when the more menu view is clicked, to display
         * more options menu for the [vpItem]
         */
        fun onMoreMenuClicked(
            v : View,
            vpItem: VirtualPortfolioItemBm
        )
    }

    companion object {
        /**
         * The two view type values only need to be different from each other.
         */
        private const val ITEM_VIEW_TYPE_ADD_BUTTON = 200
        private const val ITEM_VIEW_TYPE_ITEM = -111
    }
}
