/*
 * Parses the limit text the user typed and hands the resulting number to the view. If the text
 * cannot be parsed, the edit dialog is shown again instead.
 */
package de.melretix.settings.presenter.alertdialogs

import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.AbstractPresenter
import de.melretix.settings.contract.alertdialogs.NotificationEditLimitsContract
import java.math.BigDecimal

class NotificationEditLimitsPresenter(
    private val threshold: BigDecimal
) : AbstractPresenter<NotificationEditLimitsContract.View>(),
    NotificationEditLimitsContract.Presenter {

    /**
     * The only rule is that parsing produced a value. Any parsed number counts as valid, including
     * zero and negative values.
     */
    private fun isValidLimit(limit: BigDecimal?): Boolean = limit != null

    override fun onLimitEntered(threshold: String) {
        val parsedLimitValue = FormatterUtils.parseBigDecimal(threshold)
        // The explicit null check lets the compiler smart-cast the value to non-null for
        // showLimit. The helper call alone would not do that.
        if (isValidLimit(parsedLimitValue) && parsedLimitValue != null) {
            view?.showLimit(parsedLimitValue)
        } else {
            view?.showEditDialog()
        }
    }
}
