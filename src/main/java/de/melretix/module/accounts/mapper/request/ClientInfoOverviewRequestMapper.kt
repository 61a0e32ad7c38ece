/*
 * Converts a business client info overview request into the webservice request by copying its
 * isApacActive and showInvalidAccounts values; a null input throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.ClientInfoOverviewRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoOverviewRequest

/**
 * Mapper which maps from [ClientInfoOverviewRequestBm] to [MWClientInfoOverviewRequest]
 *
 * @see MWClientInfoOverviewRequest
 */
class ClientInfoOverviewRequestMapper :
    Transform<ClientInfoOverviewRequestBm, MWClientInfoOverviewRequest> {
    override fun transform(bm: ClientInfoOverviewRequestBm?): MWClientInfoOverviewRequest {
        require(bm != null) { "ClientInfoOverviewRequestBm can't be null" }

        // Arguments are positional, so their order must stay aligned with the webservice
        // constructor.
        return MWClientInfoOverviewRequest(
            bm.isApacActive,
            bm.showInvalidAccounts
        )
    }
}
