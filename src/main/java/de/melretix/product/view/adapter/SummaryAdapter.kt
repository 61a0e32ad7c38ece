/*
 * Renders a list of label/value pairs as rows that are either section headers or detail lines, on
 * top of LabelValueListAdapter, which calls createViewHolder to inflate a row and bindItem to fill
 * it. Each bind goes through ListItemViewHolder.bind, which picks the branch from
 * isSectionHeaderLabel. The adapter holds the single OnSectionHeaderClickListener and passes it
 * into every header bind, so header clicks report back with that header's label text.
 */
package de.melretix.product.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.generic.adapter.LabelValueListAdapter
import de.melretix.coreui.generic.adapter.LabelValueViewHolder
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.product.databinding.SummaryDetailsListItemBinding

class SummaryAdapter(
    context: Context,
    private val sectionHeaderListener: OnSectionHeaderClickListener
) : LabelValueListAdapter<SummaryDetailsListItemBinding, SummaryAdapter.ListItemViewHolder>(
    context
) {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ListItemViewHolder {
        val binding =
            SummaryDetailsListItemBinding.inflate(inflater, parent, false)
        return ListItemViewHolder(binding)
    }

    override fun bindItem(holder: ListItemViewHolder, item: LabelValuePair) {
        holder.bind(item, sectionHeaderListener)
    }

    class ListItemViewHolder(binding: SummaryDetailsListItemBinding) :
        LabelValueViewHolder<SummaryDetailsListItemBinding>(binding) {

        /**
         * Rows are recycled, so this branch hides every header view and clears the edit button's
         * listener; without that, a row that last showed a header could keep showing it or fire a
         * stale click.
         */
        private fun bindDetailsItem(pair: LabelValuePair) {
            getBinding().apply {
                textDetailsItemLabel.setText(pair.labelText)
                textDetailsItemLabel.show()
                textDetailsItemValue.setText(pair.valueText)
                textDetailsItemValue.show()
                sectionHeader.hide()
                editSectionButton.hide()
                editSectionButton.setOnClickListener(null)
            }
        }

        private fun bindSectionHeader(
            pair: LabelValuePair,
            sectionHeaderListener: OnSectionHeaderClickListener
        ) {
            getBinding().apply {
                sectionHeader.setText(pair.labelText)
                sectionHeader.show()
                textDetailsItemLabel.hide()
                textDetailsItemValue.hide()
                // The listener is set even when the button ends up hidden below, and it reports
                // only labelText, not the whole pair.
                editSectionButton.setOnClickListener { notifyHeaderClicked(sectionHeaderListener, pair, it) }
                // Visible only for true; a null or false showLabelInfoIcon hides the button.
                if (pair.showLabelInfoIcon == true) editSectionButton.show() else editSectionButton.hide()
            }
        }

        fun bind(item: LabelValuePair, sectionHeaderListener: OnSectionHeaderClickListener) {
            if (item.isSectionHeaderLabel)
                bindSectionHeader(item, sectionHeaderListener)
            else
                bindDetailsItem(item)
        }

        companion object {
            private fun notifyHeaderClicked(
                listener: OnSectionHeaderClickListener,
                item: LabelValuePair,
                view: View,
            ) {
                listener.onSectionHeaderClick(item.labelText)
            }
        }
    }

    interface OnSectionHeaderClickListener {
        fun onSectionHeaderClick(label: String)
    }
}
