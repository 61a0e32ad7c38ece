/*
 * Shows label and value pairs for the girocard subscription overview. The base
 * LabelValueListAdapter calls createViewHolder to make rows and bindItem to fill them. The row
 * whose label matches the address string is kept at least three lines tall, and updateAddress
 * changes that row's value after the list is shown.
 */
package de.melretix.bankingui.girocard.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.SubscribeGirocardOverviewItemBinding
import de.melretix.coreui.generic.adapter.LabelValueListAdapter
import de.melretix.coreui.generic.adapter.LabelValueViewHolder
import de.melretix.coreui.model.LabelValuePair

internal class GirocardSubscriptionOverviewAdapter(
        private val context: Context
) : LabelValueListAdapter<SubscribeGirocardOverviewItemBinding, GirocardSubscriptionOverviewAdapter.ItemViewHolder>(
        context
) {

    /**
     * Inflates with attachToRoot false because the list adds the row view to the parent itself.
     */
    override fun createViewHolder(
            inflater: LayoutInflater, parent: ViewGroup
    ): ItemViewHolder =
            SubscribeGirocardOverviewItemBinding.inflate(
                    inflater, parent, false
            ).let(::ItemViewHolder)

    override fun bindItem(holder: ItemViewHolder, item: LabelValuePair) = holder.bind(item)

    class ItemViewHolder(viewBinding: SubscribeGirocardOverviewItemBinding) :
            LabelValueViewHolder<SubscribeGirocardOverviewItemBinding>(viewBinding) {

        fun bind(listItem: LabelValuePair) {
            getBinding().apply {
                valueText.text = listItem.labelText
                labelText.text = listItem.valueText
                // The address row needs room for several lines
                if (listItem.labelText.equals(
                                root.context.getString(R.string.address_label), true
                        )
                ) {
                    labelText.minLines = 3
                } else {
                    // Resetting to 1 is needed because a reused holder that last showed the
                    // address row would otherwise keep three lines.
                    labelText.minLines = 1
                }
            }
        }
    }

    fun updateAddress(address: String) {
        // Only the first row whose label equals the address string, ignoring case, is updated.
        // With no such row the call does nothing, and otherwise the pair is changed in place and
        // only that row is redrawn.
        val index = items.indexOfFirst { it.labelText.equals(context.getString(R.string.address_label), true) }
        if (index >= 0) {
            items[index].valueText = address
            notifyItemChanged(index)
        }
    }
}
