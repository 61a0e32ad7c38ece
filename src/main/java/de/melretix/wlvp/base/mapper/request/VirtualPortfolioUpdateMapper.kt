/*
 * Copies a virtual portfolio update's id and name into the REST service model.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioUpdateBm
import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioServiceModel

object VirtualPortfolioUpdateMapper : Transform<VirtualPortfolioUpdateBm?, VirtualPortfolioServiceModel> {

    /**
     * A null input still produces a model, with both id and name null.
     */
    override fun transform(bm: VirtualPortfolioUpdateBm?): VirtualPortfolioServiceModel = VirtualPortfolioServiceModel(
        bm?.virtualPortfolioId,
        bm?.virtualPortfolioName
    )
}
