package de.melretix.tradingcore.base.model.helper

import android.os.Bundle

import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm

/** Security information used by the trading view. */
class CCTradingSecurityInfo {

    var securityType: SecurityTypeBm? = null

    // The quotation type of the security
    var quotationType: String? = ""

    var stockExchanges: List<StockExchangeBm>? = null

    var isin: String? = null
    var wkn: String? = null

    // Mapping: Stock exchange ID -> Bundle data
    var stockExchangeBundles: Map<String, Map<String, Bundle>>? = null

    // Expects stockExchangeBundles to be set
    fun getBundlesByStockExchange(stockExchangeId: String): Map<String, Bundle>? {
        // Throws NullPointerException when the map is unset, while an unknown exchange ID just
        // returns null.
        return stockExchangeBundles!!.get(stockExchangeId)
    }

    fun isPercentQuotation(): Boolean {
        // The match is exact and case-sensitive, so null or the empty default counts as not
        // percent.
        return quotationType == "percent"
    }
}
