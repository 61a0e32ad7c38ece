package de.melretix.tradingcore.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResultData
import de.melretix.tradingcore.base.mapper.PosHistInqExtendedResponseMapper
import de.melretix.tradingcore.base.mapper.PosHistoryInqExtendedRequestMapper
import de.melretix.tradingcore.base.model.business.request.PosHistInqExtendedRequestBm
import de.melretix.tradingcore.base.model.business.response.PosHistInqExtendedResponseBm
import de.melretix.tradingcore.base.service.PortfolioService

/**
 * Service implementation that sends portfolio position history request.
 */
class PortfolioDiffusionService : PortfolioService {
    /**
     * Suspends until the mapped result is available instead of taking a callback. The request is
     * mapped inside the trailing lambda, so mapping runs only when awaitMappedResultData invokes it, with
     * the handler it supplies.
     */
    override suspend fun fetchPortfolioPositionHistoryInquiry(requestBm: PosHistInqExtendedRequestBm): ResultData<PosHistInqExtendedResponseBm> =
        awaitMappedResultData(PosHistInqExtendedResponseMapper) { responseHandler ->
            val request = PosHistoryInqExtendedRequestMapper.transform(requestBm)
            NetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(request, responseHandler))
        }
}
