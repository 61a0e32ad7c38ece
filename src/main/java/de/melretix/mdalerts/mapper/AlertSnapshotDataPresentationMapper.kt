/*
 * Turns a possibly null CBMarketSecurity into the preformatted strings of the snapshot card. The
 * price text joins a four-decimal price with a currency from
 * CBMarketDataUtils.getFilteredCurrency. The separate unit label comes from getPriceUnit. A null
 * security yields empty strings or formatter output rather than an exception. The disclaimer shows
 * only for the CERTIFICATES and LEVPRODUCTS types.
 */
package de.melretix.mdalerts.mapper

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.mdalerts.model.AlertSnapshotPresentationModel
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.snapshot.ui.model.CBSnapshotUtils

object AlertSnapshotDataPresentationMapper : Transform<CBMarketSecurity?, AlertSnapshotPresentationModel> {

    /**
     * Determines the unit string to display for a market data snapshot:
     * - INDICES => "PTS"
     * - unitPrice "percent" => "%"
     * - fallback to Currency enum
     */
    private fun getPriceUnit(security: CBMarketSecurity?): String {
        // Order matters: an INDICES security shows "PTS" even when its unitPrice is "percent".
        return when {
            security?.securityType == SecurityType.INDICES -> "PTS"
            // A null unitPrice makes this equals false, so a null security falls through to the
            // currency name and then to an empty string.
            security?.unitPrice.equals("percent", ignoreCase = true) -> "%"
            else -> security?.currency?.name ?: ""
        }
    }

    /**
     * Builds price value with currency suffix, or an empty string when no price is available.
     */
    private fun formatPriceWithCurrency(security: CBMarketSecurity?): String {

        val formattedPrice = FormatterUtils.formatFourDecimals(security?.price)

        val filteredCurrency = CBMarketDataUtils.getFilteredCurrency(
            security?.securityType,
            security?.unitPrice,
            security?.currency
        )

        // The check runs on the formatted text, so a missing price yields an empty string instead
        // of a currency with no number.
        if (FormatterUtils.isBlankOrNotAvailable(formattedPrice)) return ""

        // Price and currency are joined with exactly one space.
        return "$formattedPrice $filteredCurrency"
    }

    override fun transform(from: CBMarketSecurity?): AlertSnapshotPresentationModel {
        return AlertSnapshotPresentationModel(
            securityName = from?.securityName,
            price = formatPriceWithCurrency(from),
            isRealTime = from?.isRealTime,
            perfPercent = FormatterUtils.formatTwoDecimalsOrBlank(from?.perfPercent),
            dateString = CCDateFormatter.formatDateFromIsoUtc(
                "dd.MM.yyyy HH:mm",from?.prefDate
            ),
            stockExchange = from?.stockExchangeName,
            wknLabel = from?.let { CBSnapshotUtils.buildDetailLine(it) } ?: "",
            wknCode = CBSnapshotUtils.formatWkn(from?.homeCode),
            currency = getPriceUnit(from),
            isDisclaimerVisible = from?.securityType == SecurityType.CERTIFICATES ||
                    from?.securityType == SecurityType.LEVPRODUCTS

        )
    }
}
