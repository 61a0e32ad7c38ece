/*
 * Maps one portfolio position to its business model and replaces each missing value with a
 * default: an empty string for text, BigDecimal.ZERO for amounts and "n.a." for the quotation
 * date. A null input therefore gives a position made entirely of defaults instead of an exception.
 * The quotation currency is resolved from the currency and unit note by
 * CBWebserviceResponseUtils.resolveUnit, and nested investment account positions are mapped by
 * InvActPositionMapper.
 */
package de.melretix.module.accounts.mapper.response

import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.mapper.InvActPositionMapper
import de.melretix.module.accounts.model.business.response.PortfolioPositionBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioPosition

import java.math.BigDecimal

internal object PortfolioInquiryPositionResponseMapper :
    Transform<MWPortfolioPosition, PortfolioPositionBm> {

    /**
     * After the defaults, a missing amount and a real zero look the same. For example, a null
     * profitLoss and a profitLoss of 0 both give BigDecimal.ZERO.
     */
    override fun transform(input: MWPortfolioPosition?): PortfolioPositionBm = PortfolioPositionBm(
        securityName = input?.securityName.orEmpty(),
        positionValue = input?.positionValue ?: BigDecimal.ZERO,
        securityWKN = input?.securityWKN.orEmpty(),
        securityISIN = input?.securityISIN.orEmpty(),
        unitNote = input?.unitNote.orEmpty(),
        purchaseQuotation = input?.purchaseQuotation ?: BigDecimal.ZERO,
        quotation = input?.quotation ?: BigDecimal.ZERO,
        quotationDate = input?.quotationDate ?: "n.a.",
        quotationCurrency = CBWebserviceResponseUtils.resolveUnit(
            aQuotationCurrrecy = input?.quotationCurrency.orEmpty(),
            aQuotationUnit = input?.unitNote
        ),
        profitLoss = input?.profitLoss ?: BigDecimal.ZERO,
        profitLossPercent = input?.profitLossPercent ?: BigDecimal.ZERO,
        securityTotalAmount = input?.securityTotalAmount ?: BigDecimal.ZERO,
        investmentAccountPositionResponse = ArrayList(
            input?.investmentAccountPositionResponse?.map {
                // The mapped list is copied into a new ArrayList, so the field is an ArrayList
                // even when no nested positions exist.
                InvActPositionMapper.transform(it)
            } ?: emptyList()
        ),
        intradayPerformance = input?.intradayPerformance ?: BigDecimal.ZERO,
        intradayPerformancePct = input?.intradayPerformancePct ?: BigDecimal.ZERO
    )
}
