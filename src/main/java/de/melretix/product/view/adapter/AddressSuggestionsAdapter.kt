package de.melretix.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.product.R
import de.melretix.product.databinding.AddressSuggestionListItemBinding
import de.melretix.product.model.AddressVm

class AddressSuggestionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val addresses: MutableList<AddressVm> = mutableListOf()

    /**
     * Keeps at most one address selected: every flag is cleared before the clicked row gets the
     * new state, so clicking the selected row leaves none selected. The full refresh is needed so
     * the row that was selected before also redraws.
     */
    private val itemClickListener: (position: Int, checked: Boolean) -> Unit = {
            position, checked ->

        addresses.forEach { it.isSelected = false }

        addresses[position].isSelected = checked
        notifyDataSetChanged()

    }

    /**
     * Adds one address model object to a list to be displayed
     *
     * @param addressVm - address model object to be added
     * @param notifyChange - notify the adapter about the changes
     */
    fun addAddress(addressVm: AddressVm, notifyChange: Boolean = false) {
        // Without notifyChange the caller must notify the adapter itself before the list is shown
        // or clicked.
        addresses.add(addressVm)
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    /**
     * Adds multiple addresses to a list to be displayed
     *
     * @param addressList - List of address model objects
     * @param notifyChange - notify the adapter about the changes
     */
    fun addAddresses(addressList: List<AddressVm>, notifyChange: Boolean) {
        addresses.addAll(addressList)
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    /**
     * Clears the address list.
     *
     * @param notifyChange - notify the adapter about the changes
     */
    fun clearAddresses(notifyChange: Boolean = false) {
        addresses.clear()
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    /**
     * Finds the selected address.
     *
     * @return selected address
     */
    fun findSelectedAddress(): AddressVm? = addresses.firstOrNull { it.isSelected }

    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(position, addresses[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: AddressSuggestionListItemBinding =
                AddressSuggestionListItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                )
        return ViewHolder(binding, itemClickListener)
    }

    /**
     * Contains one item as ViewHolder extends RecyclerView.ViewHolder
     *
     * @param binding The binding reference
     */
    class ViewHolder(
            private val binding: AddressSuggestionListItemBinding,
            private val onItemClickListener: (position: Int, checked: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.isClickable = true
        }

        /**
         * Binds the AddressVm to the layout elements.
         *
         * @param addressVm object to bind to
         */
        fun bind(position: Int, addressVm: AddressVm) {

            // Holders are reused, so header and divider are shown again first; otherwise a row
            // once bound past index 1 would keep them hidden.
            binding.sectionText.show()
            binding.divider.show()
            // Only the first two rows carry a section header and divider, each with its own title.
            when (position) {
                0 -> binding.sectionText.setText(R.string.p0)
                1 -> binding.sectionText.setText(R.string.l0)
                else -> {
                    binding.sectionText.hide()
                    binding.divider.hide()
                }
            }

            binding.trailingText.text = addressVm.street
            // For example, postCode "10115" and city "Berlin" show as "10115 Berlin".
            binding.primaryText.text = "${addressVm.postCode} ${addressVm.city}"

            // Determine the Icon state
            if (addressVm.isSelected)
                binding.selectionStatus.fadeIn { }
            else
                binding.selectionStatus.hide()

            // The listener keeps the position from bind time, so the list must be rebound after
            // changes for clicks to reach the right address.
            binding.root.setOnClickListener {
                onAddressClicked(this, position, addressVm, it)
            }

        }

        /**
         * Handles the item click.
         *
         * @param holder the clicked view holder
         * @param position position of the clicked item
         * @param addressVm the clicked address
         * @param it the clicked view
         */
        private fun onAddressClicked(
                holder: ViewHolder,
                position: Int,
                addressVm: AddressVm,
                @Suppress("UNUSED_PARAMETER") it: View?
        ) {

            // Passes the inverted state, so a click toggles the row.
            onItemClickListener(position, !addressVm.isSelected)
        }
    }

}
