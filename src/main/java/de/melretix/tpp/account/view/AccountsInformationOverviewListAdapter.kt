package de.melretix.tpp.account.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.R

/**
 * Adapter class for displaying a list of customer accounts in an "Information Overview" use case.
 *
 * @property context context used to inflate views and access resources.
 */
internal class AccountsInformationOverviewListAdapter(
    private val context: Context
) : RecyclerView.Adapter<AccountsInformationOverviewListAdapter.ViewHolder>() {

    private val accounts = mutableListOf<TppCustomerAccountBm>()
    /**
     * Adds a list of accounts to the adapter's dataset and refreshes the view.
     *
     * @param accounts list of [TppCustomerAccountBm] objects to be added to the list.
     */
    fun addAccounts(accounts: List<TppCustomerAccountBm>) {
        // This appends to the existing rows; clearAccounts must come first to replace them.
        this.accounts.addAll(accounts)
        // All rows are rebound after the append.
        notifyDataSetChanged()
    }
    /**
     * Clears all accounts from the adapter and refreshes the view.
     */
    fun clearAccounts() {
        this.accounts.clear()
        notifyDataSetChanged()
    }
    /**
     * Returns the number of items in the dataset.
     */
    override fun getItemCount() = accounts.size
    /**
     * Binds data to the views of the provided [ViewHolder] for the given position.
     *
     * @param viewHolder the ViewHolder to bindData to.
     * @param position current item position in the dataset.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The position comes from RecyclerView and is always below getItemCount, so this index is
        // within the list.
        val tppCustomerAccountBm = accounts[position]
        viewHolder.getAccountNoText().text = tppCustomerAccountBm.accountno
        viewHolder.getOwnerNameText().text = tppCustomerAccountBm.ownerName.toString()
        viewHolder.getAccountTypeText().text = tppCustomerAccountBm.accountTypeDescription
        viewHolder.getAccessLevelText().text = buildAccessLevelDescription(tppCustomerAccountBm)
    }
    /**
     * Creates a new [ViewHolder] by inflating the item layout.
     *
     * @param parent parent [ViewGroup] into which the new view will be added
     * @param viewType type of the view
     * @return new [ViewHolder] instance
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.account_information_overview_fragment_list_item, parent, false)
        )
    /**
     * Builds a string description of the account's access levels based on its [AccessLevel].
     *
     * @param account account whose access level need to be described
     * @return a human-readable string representing the account access level

     */
    private fun buildAccessLevelDescription(account: TppCustomerAccountBm) =
        when (account.accessLevel) {
            // The first line is always the R.string.b text, followed by one line for each further
            // right, joined by "\n". For example, BALANCE gives two lines, BALANCE_AND_TURNOVER
            // gives three, and ACCOUNTS gives one.
            AccessLevel.BALANCE_AND_TURNOVER -> context.getString(R.string.b) +
                    "\n" +
                    context.getString(R.string.a) + "\n" + context.getString(R.string.c)

            AccessLevel.BALANCE -> context.getString(R.string.b)  + "\n" + context.getString(R.string.a)

            AccessLevel.TURNOVER -> context.getString(R.string.b) + "\n" + context.getString(R.string.c)

            // A null or unlisted level produces an empty description rather than an error.
            AccessLevel.ACCOUNTS -> context.getString(R.string.b)

            else -> ""
        }
    /**
     * ViewHolder class for caching references to UI components of each account item.
     *
     * @param view list item view.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val accountNoText: CCTextView = view.findViewById(R.id.h)
        private val ownerNameText: CCTextView = view.findViewById(R.id.l)
        private val accessLevelText: CCTextView = view.findViewById(R.id.y)
        private val accountTypeText: CCTextView = view.findViewById(R.id.a)

        fun getAccountNoText() = accountNoText
        fun getOwnerNameText() = ownerNameText
        fun getAccessLevelText() = accessLevelText
        fun getAccountTypeText() = accountTypeText
    }
}
