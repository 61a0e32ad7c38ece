/*
 * Holds the result of a cash account inquiry. Every field is mutable and nullable and defaults to
 * null, so a partial response still builds; anything shared comes from CBBaseResponse.
 */
package de.melretix.module.accounts.model.business.response

import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

data class CashActInqResponseBm(
    var accountno: String? = null,
    var accountBalance: BigDecimal? = null,
    var accountCurrency: String? = null,
    var creditLimit: BigDecimal? = null,
    var buyingPower: BigDecimal? = null,
    var valutaSaldo: BigDecimal? = null,
    var valutaDate: String? = null,
    var pendingTurnoverSaldo: BigDecimal? = null
) : CBBaseResponse()
