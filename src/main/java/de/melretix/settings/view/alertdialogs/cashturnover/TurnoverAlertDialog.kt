/*
 * Limit dialog for the cash-turnover alert. It mirrors the account-balance dialog but is
 * restricted to 0..999999, so negative amounts are excluded. newInstance stores the starting
 * amount under DEFAULT_LIMIT_ARG, which the base class reads in onViewCreated. showLimit hands the
 * accepted amount to the registered OnTurnoverConfirmedListener.
 */
package de.melretix.settings.view.alertdialogs.cashturnover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.eltatro.network.utils.CBLogger
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.settings.R
import de.melretix.settings.view.alertdialogs.NotificationEditLimitsDialog
import java.math.BigDecimal
import kotlin.ranges.IntRange

class TurnoverAlertDialog : NotificationEditLimitsDialog() {

    companion object {

        private val VALUE_RANGE = 0..999999

        fun newInstance(cashTurnover: BigDecimal): TurnoverAlertDialog {
            val bundle = Bundle().apply {
                putSerializable("DEFAULT_LIMIT_ARG", cashTurnover)
            }
            return TurnoverAlertDialog().apply { arguments = bundle }
        }
    }

    /**
     * Null until setOnTurnoverConfirmedListener is called.
     */
    private var listener: OnTurnoverConfirmedListener? = null

    override val titleResId: Int
        get() = R.string.turnoverlimit_dialog_title

    override fun bindLabels(rootView: View) {
        rootView.findViewById<TextView>(R.id.lbl1).text = this.getString(R.string.turnover_dialog_hint)
        rootView.findViewById<TextView>(R.id.lbl2).text = this.getString(R.string.turnover_dialog_explanation)
    }

    override val valueRange: IntRange = VALUE_RANGE

    fun setOnTurnoverConfirmedListener(listener: OnTurnoverConfirmedListener) {
        this@TurnoverAlertDialog.listener = listener
    }

    /**
     * Calls setFocusBackground with false, then notifies the listener or logs a warning when none
     * is set, and dismisses either way.
     */
    override fun showLimit(threshold: BigDecimal) {
        CoreUiUtility.setFocusBackground(limitEditText, false)
        listener?.let {
            it.onTurnoverConfirmed(threshold)
        } ?: CBLogger.w(TurnoverAlertDialog::class.java.name,
            "No Callbacks for OnTurnoverConfirmedListener found. Parent fragment/activity must implement OnTurnoverConfirmedListener")

        clearFocusAndDismiss()
    }
}
