/*
 * Limit dialog for the account-balance threshold. It accepts -999999 to 999999, so negative limits
 * are allowed. newInstance stores the starting limit under DEFAULT_LIMIT_ARG for the base class's
 * presenter. The caller registers a listener through the setter, and showLimit forwards the
 * accepted threshold to it and then dismisses.
 */
package de.melretix.settings.view.alertdialogs.accountbalance

import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.eltatro.network.utils.CBLogger
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.settings.R
import de.melretix.settings.view.alertdialogs.NotificationEditLimitsDialog
import java.math.BigDecimal
import kotlin.ranges.IntRange

class AccountBalanceLimitDialog: NotificationEditLimitsDialog() {

    companion object {

        private val VALUE_RANGE = -999999..999999

        fun newInstance(accountBalanceLimit: BigDecimal): AccountBalanceLimitDialog {
            val bundle = Bundle().apply {
                putSerializable("DEFAULT_LIMIT_ARG", accountBalanceLimit)
            }
            return AccountBalanceLimitDialog().apply { arguments = bundle }
        }
    }

    /**
     * Set only through setOnAccountBalanceLimitChangeListener; otherwise it stays null.
     */
    private var listener: OnAccountBalanceLimitChangeListener? = null

    override val titleResId: Int
        get() = R.string.accountbalancelimit_dialog_title

    override fun bindLabels(rootView: View) {
        rootView.findViewById<TextView>(R.id.lbl1).text = this.getString(R.string.accountbalancelimit_dialog_hint)
        rootView.findViewById<TextView>(R.id.lbl2).text = this.getString(R.string.accountbalancelimit_dialog_explanation)
    }

    override val valueRange: IntRange = VALUE_RANGE

    fun setOnAccountBalanceLimitChangeListener(listener: OnAccountBalanceLimitChangeListener) {
        this@AccountBalanceLimitDialog.listener = listener
    }

    /**
     * Works with or without a listener. A missing listener only logs a warning, and the dialog is
     * dismissed in both cases.
     */
    override fun showLimit(threshold: BigDecimal) {
        CoreUiUtility.setFocusBackground(limitEditText, false)
        listener?.let {
            it.onAccountBalanceLimitChanged(threshold)
        } ?: CBLogger.w(AccountBalanceLimitDialog::class.java.name,
            "No Callbacks for OnAccountBalanceLimitChangeListener found. Parent fragment/activity must implement OnAccountBalanceLimitChangeListener")

        clearFocusAndDismiss()
    }
}
