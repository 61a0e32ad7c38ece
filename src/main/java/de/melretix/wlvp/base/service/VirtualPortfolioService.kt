/*
 * Business-facing contract for virtual portfolios. None of its methods takes a customer number,
 * unlike the REST interface, and every method reports its outcome inside ResultData instead of
 * throwing. Creation needs only a name and an initial liquidity amount, while update and delete
 * take request models.
 */
package de.melretix.wlvp.base.service

import de.melretix.core.network.ResultData
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioUpdateBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm

interface VirtualPortfolioService {

    suspend fun getVirtualPortfolios(): ResultData<List<VirtualPortfolioBm>>

    suspend fun getVirtualPortfolioItems(virtualPortfolioId: Long): ResultData<List<VirtualPortfolioItemBm>>

    suspend fun createVirtualPortfolio(
        virtualPortfolioName: String,
        virtualPortfolioInitialLiquidity: Double
    ): ResultData<VirtualPortfolioBm>

    suspend fun updateVirtualPortfolio(request: VirtualPortfolioUpdateBm): ResultData<VirtualPortfolioBm>

    suspend fun deleteVirtualPortfolio(request: VirtualPortfolioDeleteRequestBm): ResultData<Long>
}
