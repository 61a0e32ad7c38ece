/*
 * Callback receiving the cash-turnover amount confirmed in TurnoverAlertDialog.
 */
package de.melretix.settings.view.alertdialogs.cashturnover

import java.math.BigDecimal

interface OnTurnoverConfirmedListener {
    fun onTurnoverConfirmed(amount: BigDecimal)
}
