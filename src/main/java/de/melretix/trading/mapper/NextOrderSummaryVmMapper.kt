/*
 * Builds the summary view model for a next order from trading info and an optional security,
 * turning each missing text value into an empty string.
 */
package de.melretix.trading.mapper

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.snapshot.ui.model.CBSnapshotUtils
import de.melretix.trading.model.NextOrderSummaryVm
import de.melretix.tradingcore.base.model.helper.CCTradingInfo

/**
 * Maps [CCTradingInfo] to [NextOrderSummaryVm] for Next Order feature.
 */
class NextOrderSummaryVmMapper(
    private val security: CBMarketSecurity?
) : Transform<CCTradingInfo, NextOrderSummaryVm> {

    /**
     * A null info or security is tolerated. The detail line is built only when a security is
     * present. Stock is converted to Double and formatted with digit bounds 0 and 4. The validity
     * date is reformatted from yyyy-MM-dd to dd.MM.yyyy.
     */
    override fun transform(info: CCTradingInfo?): NextOrderSummaryVm {
        return NextOrderSummaryVm(
            securityName = security?.shortName ?: "",
            securityWkn = security?.let { CBSnapshotUtils.buildDetailLine(it) }
                ?: "",
            buyAmount = info?.stock?.let { FormatterUtils.formatWithDigits(it.toDouble(), 0, 4) } ?: "",
            stockExchangeName = info?.stockExchangeName ?: "",
            depotNo = info?.depotNo ?: "",
            accountNo = info?.accountNo ?: "",
            expiryDate = CCDateFormatter.formatParsedDate(
                inputFormat = "yyyy-MM-dd",
                outputFormat = "dd.MM.yyyy",
                value = info?.orderInfo?.validityDate
            )
        )
    }
}
