/*
 * Converts an analyze item view model into a market security, carrying over name, currency,
 * country, ISIN and WKN for views that take a security.
 */
package de.melretix.analyzes.mapper

import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

object MarketSecurityMapper : Transform<AnalyzesItemVm, CBMarketSecurity> {
    /**
     * Accepts null: the fields then stay null, yet a new CBMarketSecurity is still returned.
     */
    override fun transform(vm: AnalyzesItemVm?): CBMarketSecurity {
        return CBMarketSecurity().apply {
            securityName = vm?.name
            // A null vm or missing currency reaches fromValue as an empty string, never null.
            this.currency = CBCurrency.fromValue(vm?.currency ?: "")
            isoCountryName = vm?.country
            isin = vm?.isin
            homeCode = vm?.wkn
        }
    }
}
