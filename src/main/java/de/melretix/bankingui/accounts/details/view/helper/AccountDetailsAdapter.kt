package de.melretix.bankingui.accounts.details.view.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.AccountDetailsListItemBinding
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show

/**
 * Adapter used to display account information.
 *
 * The adapter uses a list of [LabelValuePair] to populate the view.
 *
 * @param context The context where this adapter is used.
 * @param itemClickListener The [NavigationListener],
 * which manages item click events for the adapter.
 */
class AccountDetailsAdapter(
    private val context: Context,
    itemClickListener: NavigationListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LabelValuePair>()
    private val navigationListener = itemClickListener

    override fun getItemCount(): Int = items.size

    fun addItems(items: List<LabelValuePair>) {
        // Appends to the current items, keeping duplicates. Nothing here tells RecyclerView to
        // redraw.
        this.items += items
    }

    /**
     * Binds data to the given [holder] at the specified [position].
     *
     * If [holder] is a [ListItemViewHolder], this method:
     * - Retrieves the corresponding item from the [items] list.
     * - Binds the item data to the holder.
     * - Updates the section header appearance for the item.
     *
     * @param holder The [RecyclerView.ViewHolder] to bind data to.
     * @param position The position of the item in the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ListItemViewHolder)?.run {
            val item = items[position]
            bind(item)
            // Runs after bind so the header for this position replaces whatever a previously bound
            // item left on the recycled view.
            updateSectionHeader(this, position)
        }
    }

    /**
     * Creates a ViewHolder for a list item.
     *
     * Inflates and binds the item view layout, then returns a [RecyclerView.ViewHolder].
     *
     * @param parent The parent [ViewGroup] where the view will be attached.
     * @param viewType The view type of the new [RecyclerView.ViewHolder].
     * @return A new [RecyclerView.ViewHolder] for the list item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = AccountDetailsListItemBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return ListItemViewHolder(binding, navigationListener)
    }

    /**
     * Updates the section header for the given [holder] based on its [position]
     * within the [items] list.
     *
     * - \- At position 0 a general section header is added.
     * - \- If the preceding item has an `labelText` of "SHARE_BANK_INFO",
     *      the bank info section header is added
     * - \- Otherwise, no section header is displayed.
     *
     * @param holder The [AccountDetailsAdapter.ListItemViewHolder]
     * whose section header will be updated.
     * @param position The position of the item within the [items] list.
     */
    private fun updateSectionHeader(holder: ListItemViewHolder, position: Int) {
        when {
            position == 0 -> {
                holder.bindSectionHeader(R.string.account_details_first_section_header)
            }
            // Only reached when position is at least 1, so the index is never -1. The row after a
            // SHARE_BANK_INFO item gets the bank info header; the match ignores case here, while
            // bindDetailsItem and bindActionButton match the label exactly.
            items[position - 1].labelText.equals(SHARE_BANK_INFO, ignoreCase = true) -> {
                holder.bindSectionHeader(R.string.account_details_bank_info_section_header)
            }
            else -> {
                holder.bindSectionHeader(NO_TITLE)
            }
        }
    }

    /**
     * A ViewHolder class for displaying account details in a row of the RecyclerView.
     *
     * @property binding The binding object for the layout of the row.
     */
    private class ListItemViewHolder(private val binding: AccountDetailsListItemBinding,
        private val listener: NavigationListener
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds the data to the view holder.
         *
         * @param item The [LabelValuePair] object containing the details to be displayed.
         */
        fun bind(item: LabelValuePair) {
            bindDetailsItem(item)
            bindActionButton(item)
            val context = binding.root.context
            bindOptionalClick(context, item)
        }

        /**
         * Binds the label and value of a LabelValuePair and
         * displays the label with an info icon if the info icon is enabled.
         *
         * @param pair The LabelValuePair containing the label and value.
         */
        private fun bindDetailsItem(pair: LabelValuePair) {
            when (pair.labelText) {
                SHARE_BANK_INFO,
                EDIT_CREDIT_CARD_LIMIT,
                EDIT_TRANSFER_LIMIT,
                EDIT_DISPOSITION_LIMIT -> {
                    // Action rows show only the action button, so the label and value texts are
                    // hidden.
                    binding.textDetailsItemLabel.run { hide() }
                    binding.textDetailsItemValue.run { hide() }
                }
                else -> {
                    binding.textDetailsItemLabel.run {
                        setText(pair.labelText)
                        show()
                    }

                    binding.textDetailsItemValue.run {
                        setText(pair.valueText)
                        show()
                    }
                }
            }

            // The flag is nullable; null is treated like false.
            if (pair.showLabelInfoIcon == true) {
                binding.textDetailsItemLabel.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_info, 0
                )
                binding.textDetailsItemLabel.setOnClickListener {
                    handleItemClick(pair, this, it)
                }
            } else {
                // Views are recycled, so the icon and label listener are cleared here; otherwise a
                // row could keep a previous item's info icon and click handler.
                binding.textDetailsItemLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.textDetailsItemLabel.setOnClickListener(null)
            }
        }

        /**
         * Binds the action button by setting up its click listener,
         * or hides it if the item has no action.
         *
         */
        private fun bindActionButton(pair: LabelValuePair) {
            when (pair.labelText) {
                SHARE_BANK_INFO -> {
                    setupActionButton(
                        R.string.account_details_share_bank_info,
                        R.drawable.ic_share
                    ) { listener.onShareBankInfoClicked() }
                }
                EDIT_CREDIT_CARD_LIMIT -> {
                    setupActionButton(
                        R.string.account_details_edit_credit_card_limit,
                        R.drawable.ic_edit
                    ) { listener.onEditCreditCardLimitClicked() }
                }
                EDIT_TRANSFER_LIMIT -> {
                    setupActionButton(
                        R.string.account_details_edit_transfer_limit,
                        R.drawable.ic_edit
                    ) { listener.onEditTransferLimitClicked() }
                }
                EDIT_DISPOSITION_LIMIT -> {
                    setupActionButton(
                        R.string.account_details_edit_disposition_limit,
                        R.drawable.ic_edit
                    ) { listener.onEditDispositionLimitClicked() }
                }
                else -> {
                    // Hiding is needed on recycled rows that earlier showed an action button.
                    binding.layoutDetailsActionButton.run { hide() }
                }
            }
        }
        /**
         * Binds an optional click listener to the view if the label matches the IBAN label.
         *
         * @param context The context used for resource lookup.
         * @param pair The LabelValuePair containing the label to check.
         */
        private fun bindOptionalClick(context: Context, pair: LabelValuePair) {
            // IBAN rows are found by comparing the label with the localized IBAN label string,
            // ignoring case. A label that differs from that string gets no row click.
            if (pair.labelText.equals(context.getString(R.string.account_details_iban_label), true)) {
                setRootClickListener(this) {
                    handleInfoClick(pair, this, it)
                }
            } else {
                // Clears any IBAN click handler left from a previously bound item.
                setRootClickListener(this, null)
            }
        }

        fun bindSectionHeader(headerTitleRes: Int) {
            // NO_TITLE works as a sentinel because Android never assigns 0 as a resource id.
            if (headerTitleRes != NO_TITLE) {
                binding.sectionHeader.run {
                    setText(headerTitleRes)
                    show()
                }
            } else {
                binding.sectionHeader.run { hide() }
            }
        }

        private fun handleItemClick(
            item: LabelValuePair,
            holder: ListItemViewHolder,
            view: View
        ) {
            // A null message makes the tap do nothing, even though the icon is shown.
            item.infoIconMessage?.let {
                holder.listener.onInfoIconClicked(it)
            }
        }

        private fun handleInfoClick(
            labelValuePair: LabelValuePair,
            holder: ListItemViewHolder,
            view: View
        ) {
            labelValuePair.valueText?.let {
                // Spaces are removed before passing the value on, e.g. "AB12 3456 78" becomes
                // "AB12345678". A null value sends no callback.
                holder.listener.onIbanClicked(it.replace(" ", ""))
            }
        }

        private fun setupActionButton(
            @StringRes textResId: Int,
            @DrawableRes iconResId: Int,
            action: () -> Unit
        ) {
            binding.iconImage.setImageResource(iconResId)
            binding.dateText.setText(textResId)
            binding.layoutDetailsActionButton.run {
                show()
                setOnSafeClickListener {
                    action()
                }
            }
        }

        private fun setRootClickListener(
            holder: ListItemViewHolder,
            listener: View.OnClickListener?
        ) {
            holder.binding.root.run {
                // setOnClickListener(null) leaves a view clickable, so clickable and focusable are
                // set explicitly; otherwise a recycled row would stay focusable after losing its
                // IBAN listener.
                isClickable = listener != null
                isFocusable = listener != null
                setOnClickListener(listener)
            }
        }
    }

    /**
     * Receives row taps: the IBAN without spaces, the info message, and one callback for each
     * action row.
     */
    interface NavigationListener {
        fun onIbanClicked(iban: String)
        fun onInfoIconClicked(infoIconMessage: String)
        fun onShareBankInfoClicked()
        fun onEditCreditCardLimitClicked()
        fun onEditTransferLimitClicked()
        fun onEditDispositionLimitClicked()
    }

    companion object {
        // labels of items that show an action button
        private const val SHARE_BANK_INFO = "SHARE_BANK_INFO"
        /**
         * These values are compared with LabelValuePair.labelText to choose action rows instead of
         * plain label/value rows.
         */
        private const val EDIT_CREDIT_CARD_LIMIT = "EDIT_CREDIT_CARD_LIMIT"
        private const val EDIT_TRANSFER_LIMIT = "EDIT_TRANSFER_LIMIT"
        private const val EDIT_DISPOSITION_LIMIT = "EDIT_DISPOSITION_LIMIT"
        // no section header
        private const val NO_TITLE = 0
    }

}
