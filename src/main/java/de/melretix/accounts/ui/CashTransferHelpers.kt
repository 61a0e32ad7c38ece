/*
 * Shows a bottom sheet of cash transfer options and, once an item is picked, opens the transfer
 * screen with matching arguments; it also shares bank details as plain text. The sheet's listener
 * hands the activity, account and tag to the private helper. The helper builds a Bundle, maps the
 * chosen menu item to a mode number and swaps in a new transfer fragment on the back stack. The
 * share function builds a send intent and starts it through a chooser.
 */
package de.melretix.accounts.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import de.melretix.banking.view.CBCashTransferFragment
import de.melretix.widgets.bottomsheet.BottomSheet
import java.util.Locale
import org.apache.commons.lang.StringUtils

/**
 * The sheet is already shown when it is returned, so callers do not call show again.
 */
fun showCashTransferModeSheet(
    activity: FragmentActivity,
    account: Parcelable?,
    tag: String?
): BottomSheet? {
    val view = BottomSheet.Builder(activity)
        .icon(null)
        .title(activity.resources.getString(R.string.nl_lbl_cash_transfer_header_title_txt))
        .inflateMenu(R.menu.menu_bottom_sheet_banking_cash_transfer, activity.menuInflater)
        .listener { dialog: DialogInterface, itemId: Int ->
            openCashTransferFragment(account, tag, activity, dialog, itemId)
        }
        .build()

    view.show()

    return view
}


private fun openCashTransferFragment(
    account: Parcelable?,
    callSource: String?,
    activity: FragmentActivity,
    dialog: DialogInterface,
    itemId: Int
) {
    val args: Bundle = Bundle()
    args.putParcelable("FromAccount", account)
    args.putString("NEW_CASH_TRANSFER_CALL", callSource)

    // figure out transfer mode
    when (itemId) {
        R.id.action_banking_cash_transfer_new -> {
            args.putInt(
                "CashTransferMode",
                1
            )
        }

        R.id.action_banking_cash_transfer_sepa -> {
            args.putInt(
                "CashTransferMode",
                6
            )
        }

        R.id.action_banking_cash_transfer_sepa_instant -> {
            args.putInt(
                "CashTransferMode",
                2
            )
        }

        R.id.action_banking_cash_transfer_sepa_pain001 -> {
            args.putInt(
                "CashTransferMode",
                3
            )
        }
    }


    val transaction: FragmentTransaction =
        activity.supportFragmentManager.beginTransaction()
    // replace removes the fragment currently in the main container, and addToBackStack lets back
    // navigation restore it.
    transaction.replace(R.id.main_container, CBCashTransferFragment.newInstance(args))
    transaction
        .addToBackStack("cashTransferNavigation")
        .commit()
}

fun shareCashTransferDetails(
    context: Context,
    username: String,
    iban: String?,
    bic: String?,
    bankName: String
) {
    val intent = Intent().apply {
        action = Intent.ACTION_SEND
        // A missing IBAN or BIC appears as n.a. in the shared text.
        val iban = iban ?: "n.a."
        val bic = bic ?: "n.a."
        // An empty bank name becomes an empty last line, since trimIndent drops only the blank
        // first and closing lines. Any other name is upper-cased with the device locale.
        val bankName = if (StringUtils.isNotEmpty(bankName)) {
            bankName.uppercase(Locale.getDefault())
        } else {
            ""
        }
        putExtra(
            Intent.EXTRA_TEXT,
            """
                        $username
                        IBAN: $iban
                        BIC: $bic
                        $bankName
                        """.trimIndent()
        )
        type = "text/plain"
    }
    // The chooser shows the system app picker, titled with the share string, even when a default
    // handler exists.
    context.startActivity(
        Intent.createChooser(
            intent,
            context.resources.getString(R.string.nl_lbl_accounts_bank_account_view_share_bank_details_email_chooser_title)
        )
    )
}
