/*
 * Shows an editable list of account balances followed by one footer row in a RecyclerView. Almost
 * every user action goes out to the ActionsListener; the one exception is a typed amount, which is
 * written straight into its WatchlistAccountBalanceBm. updateBalances replaces the list and the
 * footer-label flag, then redraws every row. Currency choices come from a popup menu and go
 * through changeCurrency instead of editing the row. The row type depends only on position:
 * indices below the list size are balances, and the next index is the footer.
 */
package de.melretix.wlvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.InputLayoutWithDropDown
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.ui.contract.WatchlistAddBalanceContract
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceEditViewBinding
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceFooterViewBinding

@SuppressLint("NotifyDataSetChanged")
class WatchlistAddBalanceAdapter(
    private val context: Context,
    private val actionsListener: WatchlistAddBalanceContract.ActionsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var balances: List<WatchlistAccountBalanceBm>
    private var showAddLabel: Boolean
    /**
     * These six currencies are the only ones offered in the popup, in this order.
     */
    private val currencies: List<CBCurrency> = listOf(
        CBCurrency.EUR,
        CBCurrency.GBP,
        CBCurrency.CHF,
        CBCurrency.USD,
        CBCurrency.CAD,
        CBCurrency.AUD
    )

    @SuppressLint("NotifyDataSetChanged")
    private fun showCurrencyDropDown(view: View, bm: WatchlistAccountBalanceBm) {
        val menu = PopupMenu(context, view)
        currencies.forEach {
            // Each item id is the currency's enum ordinal, so CBCurrency.values() can map the
            // clicked item back to the same constant.
            menu.menu.add(0, it.ordinal, 0, it.value())
        }
        menu.setOnMenuItemClickListener { item ->
            val currency = item?.let {
                // An item id that is not a valid ordinal, or a null item, falls back to EUR.
                CBCurrency.values().getOrNull(item.itemId)
            } ?: CBCurrency.EUR
            actionsListener.changeCurrency(bm, currency)
            true
        }
        menu.show()
    }

    companion object {
        private const val TYPE_FOOTER = 1

        private const val TYPE_ADD_BALANCE = 2
    }

    /**
     * The extra slot is the footer, so an empty list still shows it. For example, 3 balances give
     * 4 items: positions 0–2 are balances and 3 is the footer.
     */
    override fun getItemCount() = balances.size + 1

    override fun getItemViewType(position: Int) =
        if (position < balances.size) TYPE_ADD_BALANCE else TYPE_FOOTER

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddBalanceViewHolder -> {
                val balance = balances[position]
                holder.bind(balance) { view, b ->
                    showCurrencyDropDown(view, b)
                }
                // Listeners are set again on every bind because holders are recycled. Each
                // listener captures the balance that sits at this position at bind time.
                holder.binding.imageView.setOnClickListener { actionsListener.onDeleteClick(balance) }
            }
            is AddFooterViewHolder -> {
                holder.binding.button.setOnClickListener {
                    actionsListener.onCreateConfirmClick()
                }
                holder.binding.textViewAddAccountLabel.setOnClickListener {
                    actionsListener.onAddClick()
                }
                with(holder.binding.textViewAddAccountLabel) {
                    // Visibility is set on every bind, because a recycled footer may still carry
                    // the previous state.
                    if (showAddLabel) show() else hide()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD_BALANCE) {
            AddBalanceViewHolder(
                WatchlistAccountBalanceEditViewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        } else {
            AddFooterViewHolder(
                WatchlistAccountBalanceFooterViewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The given list is kept as-is, not copied. Amount edits in the rows change these same objects
     * in place.
     */
    fun updateBalances(dataSet: List<WatchlistAccountBalanceBm>, showAddLabel: Boolean) {
        balances = dataSet
        this.showAddLabel = showAddLabel
        notifyDataSetChanged()
    }

    class AddBalanceViewHolder(val binding: WatchlistAccountBalanceEditViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(addBalanceVm: WatchlistAccountBalanceBm, onDropDownClick: (View, WatchlistAccountBalanceBm) -> Unit) {
            with(binding) {
                dropDown.currencyText = addBalanceVm.currency.name
                // The currency drop-down is enabled only for entries whose accountBalanceId is
                // null.
                dropDown.enableDropDown = addBalanceVm.accountBalanceId == null
                val valueBigDecimal = addBalanceVm.amount

                // A zero amount is written as plain "0" instead of going through
                // formatBigDecimalFourDigits. A null amount leaves the field empty.
                if (valueBigDecimal?.toDouble() == 0.0) dropDown.text = "0"
                else if (valueBigDecimal != null) dropDown.text = FormatterUtils.formatBigDecimalFourDigits(valueBigDecimal)
                else dropDown.text = ""
                // The error state is set only here at bind time. A field left empty or unparsable
                // shows the error only after the row is bound again.
                dropDown.errorEnabled = addBalanceVm.amount == null
                // The listener is replaced on each bind, so a recycled holder writes only to the
                // balance it currently shows.
                dropDown.listener = object : InputLayoutWithDropDown.Listener {
                    override fun onTextChanged(view: InputLayoutWithDropDown) {
                        val amount = FormatterUtils.parseBigDecimal(view.text)
                        // The parsed value goes straight into the shared object with no notify
                        // call. Row errors refresh only when something rebinds, such as
                        // showMissingAmountError.
                        addBalanceVm.amount = amount
                    }

                    override fun onDropDownClick(view: View) {
                        onDropDownClick(view, addBalanceVm)
                    }
                }
            }
        }
    }

    class AddFooterViewHolder(val binding: WatchlistAccountBalanceFooterViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Gives the two uninitialised properties their starting state: no balance rows and the add
     * label visible. The first layout therefore shows only the footer.
     */
    init {
        balances = emptyList()
        showAddLabel = true
    }
}
