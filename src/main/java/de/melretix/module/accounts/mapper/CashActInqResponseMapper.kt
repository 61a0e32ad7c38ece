/*
 * Copies a middleware cash account inquiry response field by field into the business response
 * model, with no conversions or defaults.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.CashActInqResponseBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCashActInqResponse

/**
 * [MWCashActInqResponse] to [CashActInqResponseBm] mapper
 *
 */
class CashActInqResponseMapper :
    Transform<MWCashActInqResponse, CashActInqResponseBm> {

    override fun transform(response: MWCashActInqResponse?): CashActInqResponseBm {
        // A null response throws IllegalArgumentException, and no fallback object is built.
        requireNotNull(response) {
            "MWCashActInqResponse can't be null"
        }

        // Each value passes through unchanged, so nulls inside the response stay null. The field
        // names accountno and valutaSaldo are kept as they stand.
        return CashActInqResponseBm(
            accountno = response.accountno,
            accountBalance = response.accountBalance,
            accountCurrency = response.accountCurrency,
            creditLimit = response.creditLimit,
            buyingPower = response.buyingPower,
            valutaSaldo = response.valutaSaldo,
            valutaDate = response.valutaDate,
            pendingTurnoverSaldo = response.pendingTurnoverSaldo
        )
    }
}
