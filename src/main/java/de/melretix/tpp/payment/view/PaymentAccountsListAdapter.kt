/*
 * Binds payment accounts to rows of payment_account_list_item and reports a tapped row's account
 * to an optional listener. The adapter owns the account list, which changes only through
 * clearAccounts and addAccounts. Each of those calls redraws every row.
 */
package de.melretix.tpp.payment.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.melretix.coreui.widgets.CCTextView
import de.melretix.tpp.R
import de.melretix.tpp.payment.model.PaymentAccount

class PaymentAccountsListAdapter(private val context: Context,
                                 private val itemClickListener: OnItemClickListener?) :
    RecyclerView.Adapter<PaymentAccountsListAdapter.ViewHolder>() {

    /**
     * Callback for a tapped row; when the adapter gets a null listener, rows ignore taps.
     */
    interface OnItemClickListener {
        fun onAccountClick(account: PaymentAccount)
    }


    private val accounts = mutableListOf<PaymentAccount>()

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: CCTextView = itemView.findViewById(R.id.g)
        val subtitleView: CCTextView = itemView.findViewById(R.id.p)
        val extraView: CCTextView = itemView.findViewById(R.id.b)
    }

    override fun getItemCount(): Int  = accounts.size

    /**
     * Appends rather than replaces, so callers must clear first to avoid duplicates.
     */
    fun addAccounts(accounts: List<PaymentAccount>) {
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    fun clearAccounts() {
        this.accounts.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val account = accounts[position]
        viewHolder.titleView.text = account.ownerName
        // For an accountType of A and an accountNo of 42, this reads "A | 42".
        viewHolder.subtitleView.text = "${account.accountType} | ${account.accountNo}"
        viewHolder.extraView.text = ""
        // Set on every bind so that a recycled row reports its current account, not the one it
        // showed last.
        viewHolder.itemView.setOnClickListener {
            itemClickListener?.onAccountClick(account)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val sepaAccountView = LayoutInflater.from(context)
            .inflate(R.layout.payment_account_list_item, parent, false)
        return ViewHolder(sepaAccountView)
    }
}
