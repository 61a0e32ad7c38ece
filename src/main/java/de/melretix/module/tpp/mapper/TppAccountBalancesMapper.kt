/*
 * Copies the four balance and limit values one for one, without conversion, from the service model
 * into the business model. A null input throws IllegalArgumentException instead of producing an
 * empty result.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.TppAccountBalancesBm
import de.melretix.module.tpp.model.service.MwTppAccountBalances

class TppAccountBalancesMapper : Transform<MwTppAccountBalances, TppAccountBalancesBm> {

    override fun transform(balances: MwTppAccountBalances?): TppAccountBalancesBm =
            balances?.let {
                TppAccountBalancesBm(
                        accountBalance = it.accountBalance,
                        buyingPower = it.buyingPower,
                        dailyTransferLimit = it.dailyTransferLimit,
                        singleTransferLimit = it.singleTransferLimit
                )
            } ?: throw IllegalArgumentException("MwTppAccountBalances cannot be null.")
}
