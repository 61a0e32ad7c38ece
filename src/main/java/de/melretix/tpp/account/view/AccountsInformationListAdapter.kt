package de.melretix.tpp.account.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.EnhancedSwitchCompat
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.R

/**
 * RecyclerView Adapter for displaying and managing a list of customer account information.
 *
 * @property context context used to inflate views and access system services.
 * @property listener optional listener for access level change events.
 * @property accessLevelEditable when set, the access level switches are hidden and the views follow the stored access level.
 */
internal class AccountsInformationListAdapter(
    private val context: Context,
    private val listener: OnAccessLevelChangeListener?,
    private val accessLevelEditable: Boolean
) :
    RecyclerView.Adapter<AccountsInformationListAdapter.ViewHolder>() {

    private val accounts = mutableListOf<TppCustomerAccountBm>()

    /**
     * Adds a list of accounts to the adapter's data set and refreshes the view.
     *
     * @param accounts list of customer accounts to add
     */
    fun addAccounts(accounts: List<TppCustomerAccountBm>) {
        // This appends without checking for duplicates. Adding the same list twice shows each
        // account twice, so call clearAccounts first to replace the data.
        this.accounts.addAll(accounts)
        // The whole list is rebound, because the exact inserted range is not reported.
        notifyDataSetChanged()
    }
    /**
     * Clears all currently stored accounts and refreshes the view.
     */
    fun clearAccounts() {
        // With an empty list, getItemCount returns 0 and no rows are bound.
        this.accounts.clear()
        notifyDataSetChanged()
    }
    /**
     * Returns the number of accounts in the adapter's data set.
     *
     * @return number of accounts
     */
    override fun getItemCount() = accounts.size
    /**
     * Called by the RecyclerView to bind data to a ViewHolder at a given position.
     *
     * @param viewHolder the ViewHolder to bind data to
     * @param position position of the item in the data set
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val tppCustomerAccountBm = accounts[position]
        restoreErrorItems(viewHolder)
        viewHolder.getIbanText().text =
            FormatterUtils.groupIntoChunks(tppCustomerAccountBm.iban, 4)
        viewHolder.getOwnerNameText().text = tppCustomerAccountBm.ownerName
        viewHolder.getAccountTypeText().text = tppCustomerAccountBm.accountTypeDescription
        updateAccessLevelViews(
            tppCustomerAccountBm,
            tppCustomerAccountBm.accessLevel != null,
            viewHolder
        )
        // Holders are reused, so each bind replaces the previous account's listeners. Toggling
        // this switch also re-applies visibility, so with accessLevelEditable unset the other rows
        // appear or hide as it changes.
        viewHolder.getBalanceSwitch().setOnCheckedChangeListener { _, isChecked ->
            listener?.onAccessChanged(tppCustomerAccountBm, isChecked)
            updateAccessLevelViews(tppCustomerAccountBm, isChecked, viewHolder)
        }

        viewHolder.getTurnoverSwitch().setOnCheckedChangeListener { _, isChecked ->
            listener?.onBalanceAccessChanged(tppCustomerAccountBm, isChecked)
        }

        viewHolder.getAccessSwitch().setOnCheckedChangeListener { _, isChecked ->
            listener?.onTurnoverAccessChanged(tppCustomerAccountBm, isChecked)
        }
        // INVISIBLE keeps the switches' space in the layout, so rows keep the same alignment
        // whether or not the switches are shown.
        if (accessLevelEditable) {
            viewHolder.getBalanceSwitch().visibility = View.INVISIBLE
            viewHolder.getTurnoverSwitch().visibility = View.INVISIBLE
            viewHolder.getAccessSwitch().visibility = View.INVISIBLE
            viewHolder.getStatusText().text = context.getString(R.string.g)
        }
        // hasError is nullable; null counts as no error.
        if (tppCustomerAccountBm.hasError == true) {
            viewHolder.getIbanText()?.setTextColor(ContextCompat.getColor(context, R.color.a))
            // This leaves only the IBAN visible among the holder's views. It runs after
            // updateAccessLevelViews so that its hiding is the last visibility change on error
            // rows.
            hideErrorItems(viewHolder)
        }
        // Switch states are set even on error rows and hidden switches, so every bind leaves all
        // three switches in a known checked state.
        applySwitchStates(tppCustomerAccountBm, viewHolder)
    }
    /**
     * Creates a new ViewHolder by inflating the item layout.
     *
     * @param parent parent view group
     * @param viewType view type of the new View
     * @return new ViewHolder instance
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.account_information_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Sets visibility of UI components based on the selected access level.
     *
     * @param account current customer account.
     * @param isEvent whether access is granted; decides the visibility when [accessLevelEditable] is not set.
     * @param holder view holder contains UI components.
     */
    private fun updateAccessLevelViews(
        account: TppCustomerAccountBm,
        isEvent: Boolean,
        holder: ViewHolder
    ) {
        if (!accessLevelEditable) {
            when (isEvent) {
                true -> showAllItems(holder)
                else -> hideAllItems(holder)
            }
        } else {
            // A null or unlisted level hides the same views as ACCOUNTS.
            when (account.accessLevel) {
                AccessLevel.BALANCE_AND_TURNOVER -> showAllItems(holder)

                AccessLevel.BALANCE -> {
                    holder.getTurnoverSwitch().show()
                    holder.getOwnerLabel().show()
                    holder.getAccessSwitch().hide()
                    holder.getHolderLabel().hide()
                    holder.getStatusText().show()
                }

                AccessLevel.TURNOVER -> {
                    holder.getTurnoverSwitch().hide()
                    holder.getOwnerLabel().hide()
                    holder.getAccessSwitch().show()
                    holder.getHolderLabel().show()
                    holder.getStatusText().show()
                }

                AccessLevel.ACCOUNTS -> hideAllItems(holder)

                else -> hideAllItems(holder)
            }
        }
    }


    /**
     * Hides the account details and switches of an item that has an error.
     *
     * @param holder view holder contains UI components.
     */
    private fun hideErrorItems(holder: ViewHolder) {
        holder.getAccessLevelText().hide()
        holder.getOwnerNameText().hide()
        holder.getInfoText().hide()
        holder.getAccountTypeText()?.hide()
        holder.getBalanceSwitch().hide()
        hideAllItems(holder)
    }

    private fun restoreErrorItems(holder: ViewHolder) {
        holder.getIbanText().setTextColor(holder.getDefaultIbanColors())
        holder.getOwnerNameText().show()
        holder.getAccountTypeText().show()
        holder.getBalanceSwitch().show()
    }


    /**
     * hideAllItems and showAllItems touch the same five views, so showAllItems undoes exactly what
     * hideAllItems does. The balance switch, IBAN, owner name and type are not among them.
     */
    private fun hideAllItems(holder: ViewHolder) {
        holder.getTurnoverSwitch().hide()
        holder.getOwnerLabel().hide()
        holder.getAccessSwitch().hide()
        holder.getHolderLabel().hide()
        holder.getStatusText().hide()
    }

    private fun showAllItems(holder: ViewHolder) {
        holder.getTurnoverSwitch().show()
        holder.getOwnerLabel().show()
        holder.getAccessSwitch().show()
        holder.getHolderLabel().show()
        holder.getStatusText().show()

    }
    /**
     * Synchronizes the switch states based on the account's access level.
     *
     * @param accessLevel account whose access level is reflected on the switches.
     * @param holder view holder contains UI components.
     */
    private fun applySwitchStates(
        accessLevel: TppCustomerAccountBm,
        holder: ViewHolder
    ) {
        // The balance switch is on for every non-null level and off only for null. For example,
        // TURNOVER gives balance on, turnover off and access on, while ACCOUNTS gives balance on
        // and the other two off.
        when (accessLevel.accessLevel) {
            AccessLevel.BALANCE_AND_TURNOVER -> {
                holder.getBalanceSwitch().setCheckedProgrammatically(true)
                holder.getTurnoverSwitch().setCheckedProgrammatically(true)
                holder.getAccessSwitch().setCheckedProgrammatically(true)
            }

            AccessLevel.BALANCE -> {
                holder.getBalanceSwitch().setCheckedProgrammatically(true)
                holder.getTurnoverSwitch().setCheckedProgrammatically(true)
                holder.getAccessSwitch().setCheckedProgrammatically(false)
            }

            AccessLevel.TURNOVER -> {
                holder.getBalanceSwitch().setCheckedProgrammatically(true)
                holder.getTurnoverSwitch().setCheckedProgrammatically(false)
                holder.getAccessSwitch().setCheckedProgrammatically(true)
            }

            AccessLevel.ACCOUNTS -> {
                holder.getBalanceSwitch().setCheckedProgrammatically(true)
                holder.getTurnoverSwitch().setCheckedProgrammatically(false)
                holder.getAccessSwitch().setCheckedProgrammatically(false)
            }

            else -> {
                holder.getBalanceSwitch().setCheckedProgrammatically(false)
                holder.getTurnoverSwitch().setCheckedProgrammatically(false)
                holder.getAccessSwitch().setCheckedProgrammatically(false)
            }
        }
    }
    /**
     * ViewHolder class for caching references to UI components of each account item.
     *
     * @param view the root view for the ViewHolder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ibanText: CCTextView = view.findViewById(R.id.T)
        private val accountTypeText: CCTextView = view.findViewById(R.id.a)
        private val ownerNameText: CCTextView = view.findViewById(R.id.l)
        private val ownerLabel: CCTextView = view.findViewById(R.id.c)
        private val infoText: CCTextView = view.findViewById(R.id.f)
        private val balanceSwitch: EnhancedSwitchCompat = view.findViewById(R.id.e)
        private val turnoverSwitch: EnhancedSwitchCompat = view.findViewById(R.id.d)
        private val accessSwitch: EnhancedSwitchCompat = view.findViewById(R.id.o)
        private val accessLevelText: CCTextView = view.findViewById(R.id.m)
        private val holderLabel: CCTextView = view.findViewById(R.id.n)
        private val statusText: CCTextView = view.findViewById(R.id.j)
        private val defaultIbanColors = ibanText.textColors

        fun getIbanText() = ibanText
        fun getOwnerNameText() = ownerNameText
        fun getAccessLevelText() = accessLevelText
        fun getInfoText() = infoText
        fun getAccountTypeText() = accountTypeText
        fun getHolderLabel() = holderLabel
        fun getBalanceSwitch() = balanceSwitch
        fun getTurnoverSwitch() = turnoverSwitch
        fun getAccessSwitch() = accessSwitch
        fun getOwnerLabel() = ownerLabel
        fun getStatusText() = statusText
        fun getDefaultIbanColors() = defaultIbanColors


    }
    /**
     * Interface to listen for changes in account access level settings.
     */
    interface OnAccessLevelChangeListener {
        fun onAccessChanged(customerAccount: TppCustomerAccountBm, checked: Boolean)
        fun onBalanceAccessChanged(customerAccount: TppCustomerAccountBm, checked: Boolean)
        fun onTurnoverAccessChanged(customerAccount: TppCustomerAccountBm, checked: Boolean)
    }
}
