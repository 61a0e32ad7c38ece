package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.safeApiCall
import de.melretix.wlvp.base.mapper.request.VirtualPortfolioUpdateMapper
import de.melretix.wlvp.base.mapper.response.VirtualPortfolioItemsResponseMapper
import de.melretix.wlvp.base.mapper.response.VirtualPortfolioResponseMapper
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioUpdateBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm
import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioCreateServiceModel
import de.melretix.wlvp.base.service.VirtualPortfolioApi
import de.melretix.wlvp.base.service.VirtualPortfolioService

/**
 * Service implementation to fetch virtual portfolio data from API.
 */
class VirtualPortfolioWemoRestService(
    private val api: VirtualPortfolioApi?
) : VirtualPortfolioService {
    /**
     * Get items for a virtual portfolio.
     * @param virtualPortfolioId identifier of the requested virtual portfolio
     * @return a list of items of the virtual portfolio
     */
    override suspend fun getVirtualPortfolioItems(
        virtualPortfolioId: Long
    ): ResultData<List<VirtualPortfolioItemBm>> = api?.run {
        // When api is null, run is skipped and the elvis below returns an UNHANDLED_EXCEPTION
        // Failure without sending any request; every method in this class follows that rule.
        safeApiCall {
            // A missing device id is sent as an empty string instead of stopping the call.
            val deviceId = CBLoginCredentials.deviceId ?: ""

            // Each item is mapped on its own, so an empty list from the API gives an empty
            // successful list.
            getVirtualPortfolioItems(deviceId, virtualPortfolioId).map {
                VirtualPortfolioItemsResponseMapper.transform(it)
            }
        }
    } ?: ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))

    /**
     * Creates a new virtual portfolio
     * @param name name of the new virtual portfolio
     * @param availableLiquidity start available liquidity of the new vp
     * @return returns the virtual portfolio bm of the new portfolio
     */
    override suspend fun createVirtualPortfolio(
        name: String, availableLiquidity: Double
    ): ResultData<VirtualPortfolioBm> = api?.run {
        safeApiCall {
            val deviceId = CBLoginCredentials.deviceId ?: ""

            val createServiceModel = VirtualPortfolioCreateServiceModel(
                virtualPortfolioName = name,
                availableLiquidity = availableLiquidity
            )

            // The create response is mapped to a single portfolio bm; name and liquidity are
            // passed through without checks.
            return@safeApiCall VirtualPortfolioResponseMapper.transform(createVirtualPortfolio(
                customerNumber = deviceId, request = createServiceModel
            ))
        }
    } ?: ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))

    /**
     * Updates a virtual portfolio
     * @param bm the changes to apply to the virtual portfolio
     * @return the updated virtual portfolio
     */
    override suspend fun updateVirtualPortfolio(bm: VirtualPortfolioUpdateBm): ResultData<VirtualPortfolioBm> =
        api?.run {
            safeApiCall {
                val deviceId = CBLoginCredentials.deviceId ?: ""
                // Without an id, the update is still sent, addressed to portfolio 0.
                val id = bm.virtualPortfolioId ?: 0L
                val updateSM = VirtualPortfolioUpdateMapper.transform(bm)

                return@safeApiCall VirtualPortfolioResponseMapper.transform(
                    api.updateVirtualPortfolio(deviceId, id, updateSM)
                )
            }
        } ?: ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))

    /**
     * Get all virtual portfolios for user
     * @return a list of all available virtual portfolios
     */
    override suspend fun getVirtualPortfolios(): ResultData<List<VirtualPortfolioBm>> = api?.run {
        safeApiCall {
            val deviceId = CBLoginCredentials.deviceId ?: ""
            getVirtualPortfolios(deviceId).map {
                VirtualPortfolioResponseMapper.transform(it)
            }
        }
    } ?: ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))

    /**
     * Removes a virtual portfolio.
     * @param bm VirtualPortfolioDeleteRequestBm identifying the virtual portfolio to delete
     * @return the id of the deleted virtual portfolio
     */
    override suspend fun deleteVirtualPortfolio(bm: VirtualPortfolioDeleteRequestBm): ResultData<Long> =
        api?.run {
            // Delete is keyed by customer number, not device id, and its response body is never
            // read.
            val data = safeApiCall {
                api.deleteVirtualPortfolio(bm.customerNumber, bm.virtualPortfolioId)
            }
            // On success the id from the request is returned, not one from the server. A Failure
            // is rebuilt only to change its type to Long, and it keeps the same exception.
            when (data) {
                is ResultData.Success -> ResultData.Success(bm.virtualPortfolioId)
                is ResultData.Failure -> ResultData.Failure(data.exception)
            }
        } ?: ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))
}
