/*
 * Shows a dialog that lists BuyingPowerBm accounts so the user can pick one. Callers put the
 * account list and the current account number into the arguments Bundle through the setters.
 * onCreate reads the number, onCreateView inflates the layout and wires up the list, and
 * onViewCreated builds the adapter from the stored list. The adapter ticks the row whose accountNo
 * matches the stored number. Tapping a row passes its model to the optional selection listener and
 * then dismisses the dialog.
 */
package de.melretix.generic.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.tradingcore.base.model.business.response.BuyingPowerBm
import java.io.Serializable

class AccountSelectorPopup : CCCustomDialog() {
    /**
     * This is optional; when it is null, tapping a row still dismisses the dialog but reports no
     * selection.
     */
    private var selectionListener: OnAccountSelectionListener? = null
    private var listView: ListView? = null
    private var titleView: CCTextView? = null
    /**
     * It is read from the arguments in onCreate and compared with each row's accountNo to decide
     * which checkbox is ticked.
     */
    private var accountNumber: String? = null

    private fun initViews(view: View) {
        titleView = view.findViewById(R.id.title_view)

        listView = view.findViewById(R.id.list_view)
        listView?.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView: AdapterView<*>, _, position: Int, _: Long ->
            val adapter = adapterView.adapter
            // This is a safe cast, so an item that is not a BuyingPowerBm reaches the listener as
            // null instead of throwing.
            val model = adapter.getItem(position) as? BuyingPowerBm

            selectionListener?.onAccountSelected(model)

            dismiss()
        })
        listView?.setSelector(R.drawable.selector_white_to_grey)
    }

    fun setSelectionListener(selectionListener: OnAccountSelectionListener?) {
        this.selectionListener = selectionListener
    }

    fun setAccountList(accountList: List<BuyingPowerBm>) {
        // requireArguments throws when no arguments Bundle is attached, so one must be set before
        // this call. The list must also be Serializable at runtime, or the cast fails.
        requireArguments().putSerializable("ACCOUNT_LIST", accountList as Serializable)
    }

    fun setAccountNumber(accountNumber: String?) {
        requireArguments().putString("AccountNumber", accountNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (CCConfigBase.isTablet) {
            // On tablets the dialog takes two fifths of the screen width and two thirds of its
            // height; for example, a 1200 x 1800 screen gives a 480 x 1200 dialog.
            setDialogSize(screenWidth * 2 / 5, screenHeight * 2 / 3)
        }

        accountNumber = requireArguments().getString("AccountNumber")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_accounts, container, false)

        val title = view.findViewById<CCTextView>(R.id.title)
        title.setText(R.string.choose_accounts_title)

        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is an unchecked cast of the list stored by setAccountList, and a missing entry
        // makes the non-null cast throw. listView was already assigned in initViews, which
        // onCreateView calls before this runs.
        val accountList = requireArguments().getSerializable("ACCOUNT_LIST") as List<BuyingPowerBm>
        // The adapter also acts as the scroll listener so that it can hide the title view once
        // rows are present.
        listView?.adapter = AccountListAdapter(accountList).also { listView?.setOnScrollListener(it) }
    }

    private inner class AccountListAdapter(private val models: List<BuyingPowerBm>) :
        ArrayAdapter<Any?>(
            requireContext(), 0, models
        ), AbsListView.OnScrollListener {
        override fun getCount(): Int {
            return models.size
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            var view = convertView

            // Rows are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder stored as its tag; a reused row reads that holder back.
            if (view == null) {
                val inflater = requireActivity().layoutInflater
                view = inflater.inflate(R.layout.cc_cell_select_account, parent, false)

                holder = ViewHolder()

                holder.headerText = view.findViewById(R.id.header)
                holder.typeText = view.findViewById(R.id.type)
                holder.numberText = view.findViewById(R.id.number)
                holder.balanceText = view.findViewById(R.id.value)
                holder.checkBox = view.findViewById(R.id.check_box)
                holder.iconView = view.findViewById(R.id.divider)

                view.setTag(holder)
            } else {
                holder = view.getTag() as ViewHolder
            }

            val item = models.get(position)

            // header view is always hidden
            holder.headerText?.visibility = View.GONE

            val account = item.accountNo
            holder.checkBox?.setChecked(account == accountNumber)

            // Accounts whose type name matches the credit card constant, ignoring case, show an
            // empty number field.
            if (!CBAccountsModuleConst.MODULE_DEPOT.CREDIT_CARD.equals(
                    item.accType?.name,
                    ignoreCase = true
                )
            ) {
                holder.numberText?.text = account
            } else {
                holder.numberText?.text = ""
            }

            var value = FormatterUtils.formatParsedString(item.balance.toString())
            value += " " + item.currency

            holder.balanceText?.text = value

            // The type label is looked up in ACCOUNT_TYPE_NAMES by the account type's name, which
            // is null when accType is null.
            val name = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(item.accType?.name)

            holder.typeText?.text = name

            return view!!
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            // An empty list keeps the title visible, and any reported rows hide it.
            if (totalItemCount == 0) return
            titleView?.visibility = View.GONE
        }

        inner class ViewHolder {
            var headerText: TextView? = null
            var checkBox: CheckBox? = null
            var typeText: TextView? = null
            var numberText: TextView? = null
            var balanceText: TextView? = null
            var iconView: View? = null
        }
    }

    interface OnAccountSelectionListener {
        fun onAccountSelected(account: BuyingPowerBm?)
    }

    companion object {
        @JvmStatic
        fun newInstance(): AccountSelectorPopup {
            return AccountSelectorPopup()
        }
    }
}
