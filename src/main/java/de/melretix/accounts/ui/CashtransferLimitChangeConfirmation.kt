package de.melretix.accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.module.accounts.CBAccountsModuleConst
import kotlin.jvm.JvmStatic

/**
 * Confirmation screen listing label/value rows. Build it through newInstance, which puts the
 * arguments it reads in the bundle.
 */
class CashtransferLimitChangeConfirmation : CCModalWindowFragment() {

    /** Creates view from layout
     *
     * @see LayoutInflater
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.cb_cashtransfe_limit_change_confirmation_screen,
        container, false)

    /**
     * Prepares each row of the screen content
     *
     * @param accounts label/value pairs, one per row
     * @param view root view holding the row container
     */
    private fun prepareContent(accounts: ArrayList<Pair<String, String>>, view: View) {
        val context = context
        val content = view.findViewById<ViewGroup>(R.id.ll_cb_cashtransfer_limit_confirmation_container)
        for (account in accounts) {
            val view = LayoutInflater.from(context).inflate(R.layout.cb_confirm_list_item_layout, null)
            val label = view.findViewById<TextView>(R.id.tv_cb_list_row_label)
            val value = view.findViewById<TextView>(R.id.tv_cb_list_row_value)
            // Labels with a tag-name mapping show the mapped name; all other labels show the raw
            // first value.
            val labelValue = CBAccountsModuleConst.getTagName(account.first)
            if (labelValue == null) label.text = account.first else label.text = labelValue
            value.text = account.second
            // Rows are added in list order. If the container is missing, all rows are dropped.
            content?.addView(view)
        }
    }

    /**
     * Close and Done both just navigate back and pass no result.
     */
    private fun onCloseClicked(view: View) {
        navigationHelper?.navigateBack()
    }

    private fun onDoneClicked(view: View) {
        navigationHelper?.navigateBack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        view.findViewById<TextView>(R.id.tv_cb_cashtransfer_limit_confirmation_title)?.text =
            getString(R.string.nl_lbl_cashtransfer_limit_change_confirmation)
        view.findViewById<View>(R.id.iv_cb_cashtransfer_limit_confirmation_close)
            ?.setOnClickListener { onCloseClicked(it) }
        // A copy of the list is changed. The holder row goes first and the limit row goes last,
        // e.g. two accounts give four rows.
        val accounts = ArrayList<Pair<String, String>>(
            bundle?.getSerializable("ACCOUNTS") as ArrayList<Pair<String, String>>)
        accounts.add(0,
            kotlin.Pair(getString(R.string.label_account_holder),
                bundle.getString("OWNER_NAME", "")))
        // A missing LIMIT shows as an empty value.
        accounts.add(kotlin.Pair(getString(R.string.nl_lbl_cashtransfer_new_duration_limit_change),
            bundle.getString("LIMIT", "")))
        view.findViewById<Button>(R.id.btn_cb_cashtransfer_limit_confirmation_done)
            .setOnClickListener { onDoneClicked(it) }
        prepareContent(accounts, view)
    }

    companion object {
        /**
         * Creates a new, non-cancelable instance of this fragment with the given arguments
         * @param accountNum Card number passed on in the arguments
         * @param accounts Account list
         * @return new instance of fragment to present details
         */
        @JvmStatic
        fun newInstance(
            accountNum: String,
            limit: String,
            ownerName: String,
            accounts: ArrayList<Pair<String, String>>
        ): CashtransferLimitChangeConfirmation {
            val instance = CashtransferLimitChangeConfirmation()
            val bundle = Bundle()
            // "CARD_NUMBER" is stored here but not read back by this screen.
            bundle.putString("CARD_NUMBER", accountNum)
            bundle.putString("LIMIT", limit)
            bundle.putString("OWNER_NAME", ownerName)
            bundle.putSerializable("ACCOUNTS", accounts)
            // The fragment is made non-cancelable before it is shown.
            instance.setCancelable2(false)
            instance.arguments = bundle
            return instance
        }
    }
}
