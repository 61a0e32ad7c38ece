/*
 * Builds the business position-history summary from the middleware response, copying the totals
 * and mapping each turnover entry with PosHistTurnoverExtendedMapper.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.PosHistInqExtendedResponseBm
import de.melretix.tradingcore.base.model.service.response.MWPosHistInqExtendedResponse

internal object PosHistInqExtendedResponseMapper :
    Transform<MWPosHistInqExtendedResponse, PosHistInqExtendedResponseBm> {

    /**
     * A missing turnover list, or a null response, yields an empty list, so callers can iterate
     * turnover without a null check. The totals themselves stay null when absent.
     */
    override fun transform(response: MWPosHistInqExtendedResponse?) =
        PosHistInqExtendedResponseBm(
            depotNo = response?.depotNo,
            totalPurchaseCost = response?.totalPurchaseCost,
            averagePurchaseQuotation = response?.averagePurchaseQuotation,
            totalNetWorth = response?.totalNetWorth,
            totalProfitLost = response?.totalProfitLost,
            totalAmount = response?.totalAmount,
            turnover = response?.turnover?.map { PosHistTurnoverExtendedMapper.transform(it) }
                ?: emptyList(),
        )
}
