/*
 * Creates the middleware client info request used to fetch accounts, carrying over only the cash
 * transfer flag.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.GetAccountsRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoExtendedRequest

/**
 * [GetAccountsRequestBm] to [MWClientInfoExtendedRequest] mapper
 *
 */
class GetAccountsRequestMapper : Transform<GetAccountsRequestBm, MWClientInfoExtendedRequest> {

    override fun transform(bm: GetAccountsRequestBm?): MWClientInfoExtendedRequest {
        requireNotNull(bm) {
            "GetAccountsRequestBm can't be null"
        }

        // Builds the same target type and field as ClientInfoExtendedRequestMapper, but sourced
        // from GetAccountsRequestBm.
        return MWClientInfoExtendedRequest(
            isCashTransfer = bm.isCashTransfer
        )
    }
}
