/*
 * Maps an extended portfolio inquiry to its business model. Each position is delegated to
 * PortfolioInquiryPositionResponseMapper. Unlike the other mappers here, it accepts null input and
 * then returns an empty position list with both intraday sums null.
 */
package de.melretix.module.accounts.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.PortfolioInqExtendedResponseBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse

/**
 * Mapper to convert a [MWPortfolioInqExtendedResponse] to a [PortfolioInqExtendedResponseBm]
 */
internal object PortfolioInqExtendedResponseMapper :
    Transform<MWPortfolioInqExtendedResponse, PortfolioInqExtendedResponseBm> {

    override fun transform(
        input: MWPortfolioInqExtendedResponse?
    ): PortfolioInqExtendedResponseBm = PortfolioInqExtendedResponseBm(
        portfolioInquiryPositionResponse = input?.portfolioInquiryPositionResponse?.map {
            // Positions keep their original order. A missing list becomes empty.
            PortfolioInquiryPositionResponseMapper.transform(it)
        } ?: emptyList(),
        sumIntradayProfitLoss = input?.sumIntradayProfitLoss,
        sumIntradayProfitLossPercent = input?.sumIntradayProfitLossPercent
    )
}
