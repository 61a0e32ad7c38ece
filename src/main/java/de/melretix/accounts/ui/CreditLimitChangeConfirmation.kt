/*
 * Shows a confirmation modal for a credit card limit change whose texts all come from string
 * arguments. newInstance stores seven strings under fixed keys, and onViewCreated reads them back
 * into the title, the message and three detail rows, each with a hint label and an input value.
 * Continue goes back through navigationHelper, while the secondary button only dismisses the
 * modal. The keys written in newInstance must match the keys read in onViewCreated, and a missing
 * key shows as an empty string.
 */
package de.melretix.accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.melretix.R
import de.melretix.coreui.CCModalWindowFragment

class CreditLimitChangeConfirmation : CCModalWindowFragment() {

    //region PRIVATE_METHODS
    private fun onContinueClick(view: View) {
        // navigationHelper is nullable, so when it is null a Continue tap does nothing and the
        // modal stays open.
        navigationHelper?.navigateBack()
    }

    private fun onCloseClick(view: View) {
        // Unlike Continue, this closes the modal without any navigation.
        dismiss()
    }
    //endregion

    //region BASE_METHODS
    companion object {
        @JvmStatic
        fun newInstance(
            title: String,
            accountName: String,
            limitLabel: String,
            creditCardNum: String,
            creditCardLimit: String,
            ownerName: String,
            message: String,
        ): CreditLimitChangeConfirmation {
            val creditLimitChangeConfirmation = CreditLimitChangeConfirmation()
            // The keys are plain literals shared with onViewCreated, so renaming one on either
            // side leaves the matching field empty.
            val arguments = Bundle()
            arguments.putString("CARD_NUMBER", creditCardNum)
            arguments.putString("LIMIT", creditCardLimit)
            arguments.putString("OWNER_NAME", ownerName)
            arguments.putString("ACCOUNT_NAME", accountName)
            arguments.putString("LIMIT_LABEL", limitLabel)
            arguments.putString("TITLE", title)
            arguments.putString("MESSAGE", message)
            creditLimitChangeConfirmation.setCancelable2(false)
            // The values are kept as fragment arguments rather than fields, so the framework
            // restores them when the fragment is recreated.
            creditLimitChangeConfirmation.arguments = arguments
            return creditLimitChangeConfirmation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_modal_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "" default covers a missing key, but if arguments itself is null the text is set to
        // null.
        view.findViewById<TextView>(R.id.tv_title)?.text = arguments?.getString("TITLE", "")
        // Adding info
        view.findViewById<View>(R.id.btn_continue)?.setOnClickListener { onContinueClick(it) }
        // Unlike the title and continue button, these lookups have no null check, so the layout
        // must contain tv_message, tv_info and btn_secondary.
        view.findViewById<TextView>(R.id.tv_message).text = arguments?.getString("MESSAGE", "")
        view.findViewById<TextView>(R.id.tv_info).text =
            getText(R.string.credit_card_limit_change_review_info_text)
        // Adding actions
        view.findViewById<Button>(R.id.btn_secondary).setOnClickListener { onCloseClick(it) }
        // Adding details
        val component1 = view.findViewById<View>(R.id.detail_row_owner)
        // The card number row is labelled with ACCOUNT_NAME, and the limit row with LIMIT_LABEL;
        // only the owner row uses a fixed resource label.
        val component2 = view.findViewById<View>(R.id.detail_row_credit_card_number)
        val component3 = view.findViewById<View>(R.id.detail_row_credit_card_limit)
        // Row labels
        component2?.findViewById<TextView>(R.id.text_box_hint)
            ?.text = arguments?.getString("ACCOUNT_NAME", "")
        component3?.findViewById<TextView>(R.id.text_box_hint)
            ?.text = arguments?.getString("LIMIT_LABEL", "")
        component1?.findViewById<TextView>(R.id.text_box_hint)
            ?.text = getText(R.string.credit_card_limit_change_owner_label)
        // Row values
        component2?.findViewById<TextView>(R.id.text_box_input)
            ?.text = arguments?.getString("CARD_NUMBER", "")
        component3?.findViewById<TextView>(R.id.text_box_input)
            ?.text = arguments?.getString("LIMIT", "")
        component1?.findViewById<TextView>(R.id.text_box_input)
            ?.text = arguments?.getString("OWNER_NAME", "")
    }
    //endregion
}
