package de.melretix.tradingcore.base.service

import de.melretix.core.network.ResultData
import de.melretix.tradingcore.base.model.business.request.PosHistInqExtendedRequestBm
import de.melretix.tradingcore.base.model.business.response.PosHistInqExtendedResponseBm

/**
 * Service interface that handles portfolio requests
 *
 */
interface PortfolioService {
    /**
     * Fetches the portfolio position history for given [PosHistInqExtendedRequestBm]
     */
    suspend fun fetchPortfolioPositionHistoryInquiry(requestBm: PosHistInqExtendedRequestBm): ResultData<PosHistInqExtendedResponseBm>
}
