/*
 * Backs a list whose first row offers select all or deselect all and whose other rows are one
 * check box per item, all inflated from one layout whose parts are shown or hidden per row. Clicks
 * write isSelected straight onto the item objects, then redraw every row so the header text
 * follows the selection.
 */
package de.melretix.coreui.generic.multiselect

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.melretix.coreui.R
import de.melretix.coreui.databinding.GenericMultiSelectListItemBinding
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show

class MultiSelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<GenericMultiSelectItem>()

    var listHeaderText: String? = null

    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) 0 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = GenericMultiSelectListItemBinding.inflate(
            LayoutInflater
                .from(parent.context), parent, false
        )
        // The header text is captured when the holder is created, so listHeaderText has to be set
        // before the list creates its holders for them to show it.
        return ViewHolder(binding, listHeaderText) { notifyDataSetChanged() }
    }

    // One extra row for the header in front of the items
    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? ViewHolder
        if (getItemViewType(position) == 0) {
            viewHolder?.bindHeader(items)
        } else {
            // Row positions are shifted by one for the header, so position 3 reads items[2].
            viewHolder?.bindItem(getItemAt(position))
        }
    }

    fun setItems(displayItems: List<GenericMultiSelectItem>) {
        items.clear()
        // Only references are copied: the list is the adapter's own, but toggling rows changes
        // isSelected on the caller's item objects.
        items.addAll(displayItems)
        notifyDataSetChanged()
    }

    private fun isHeaderPosition(position: Int) = position == 0

    private fun getItemAt(position: Int) = items[position - 1]

    class ViewHolder(
        private val binding: GenericMultiSelectListItemBinding,
        private val listHeaderText: String?,
        private val onStateChanged: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindHeader(displayItems: List<GenericMultiSelectItem>) {
            binding.listHeader.show()
            binding.itemHeaderText.hide()
            binding.itemCheckBox.hide()
            binding.listHeader.text = listHeaderText

            // True when no item is unselected, which also holds for an empty list; e.g. 3 items
            // with 2 selected gives false, so the header offers select all and a click sets all
            // three to true.
            val listHasAllItemsCheckedSet = displayItems.none { !it.isSelected }
            val titleTextRes = if (listHasAllItemsCheckedSet) {
                R.string.multi_select_deselect_all
            } else R.string.multi_select_select_all
            binding.itemHeaderText.setText(titleTextRes)
            binding.itemHeaderText.setOnClickListener { view ->
                displayItems.forEach { displayItem ->
                    displayItem.isSelected = !listHasAllItemsCheckedSet
                }
                onStateChanged()
            }
        }

        fun bindItem(displayItems: GenericMultiSelectItem) {
            binding.itemCheckBox.show()
            binding.itemHeaderText.hide()
            binding.listHeader.hide()
            binding.itemCheckBox.text = displayItems.label
            // The old listener is removed first, so setting isChecked for a recycled row doesn't
            // write into the item it showed before and trigger a redraw.
            binding.itemCheckBox.setOnCheckedChangeListener(null)
            binding.itemCheckBox.isChecked = displayItems.isSelected
            binding.itemCheckBox.typeface = binding.itemHeaderText.typeface
            binding.itemCheckBox.setOnCheckedChangeListener { compoundButton,
                                                                     isChecked: Boolean ->

                displayItems.isSelected = isChecked
                onStateChanged()
            }
        }
    }

    companion object
}
