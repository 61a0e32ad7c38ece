/*
 * Holds the data for starting an order entry: the depots, an optional exchange list, the
 * security's details and whether the depot is empty. It implements Serializable and offers one
 * lookup over the depot list.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import java.io.Serializable
import java.math.BigDecimal

/**
 * @property bondNominal Nominalbetrag Anleihe
 * @property quotationCurrency Quotierung
 * @property unitNote Einheit
 * @property bestExStockexchangeId Bestens Boerse
 */
data class OrderAddInitResponseBm(
    val depots: List<DepotInfoBm>,
    val stockExchanges: List<StockExchangeBm>?,
    val bondNominal: BigDecimal?,
    val securityWkn: String?,
    val securityName: String?,
    val quotationCurrency: String,
    val unitNote: String?,
    val securityClass: SecurityTypeBm,
    val bestExStockexchangeId: String?,
    val isDepotEmpty: Boolean
) : Serializable {
    /**
     * Returns the first depot whose number equals the argument, ignoring case (so "ab12" finds
     * "AB12"). Returns null when nothing matches or the list is empty.
     */
    fun findDepotByNumber(depotNumber: String): DepotInfoBm? {
        return depots.firstOrNull { it.depotNumber.equals(depotNumber, ignoreCase = true) }
    }
}
