/*
 * Callback receiving the account-balance limit confirmed in AccountBalanceLimitDialog.
 */
package de.melretix.settings.view.alertdialogs.accountbalance

import java.math.BigDecimal

interface OnAccountBalanceLimitChangeListener {
    fun onAccountBalanceLimitChanged(limit: BigDecimal)
}
