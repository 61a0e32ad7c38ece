/*
 * Passes the cash transfer flag from the business client info request into the middleware request;
 * no other field is mapped.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoExtendedRequest

/**
 * [ClientInfoExtendedRequestBm] to [MWClientInfoExtendedRequest] mapper
 *
 */
class ClientInfoExtendedRequestMapper :
    Transform<ClientInfoExtendedRequestBm, MWClientInfoExtendedRequest> {

    override fun transform(bm: ClientInfoExtendedRequestBm?): MWClientInfoExtendedRequest {
        // Null input throws IllegalArgumentException with this message.
        requireNotNull(bm) {
            "ClientInfoExtendedRequestBm can't be null"
        }

        // Builds the same target type and field that GetAccountsRequestMapper builds from
        // GetAccountsRequestBm.
        return MWClientInfoExtendedRequest(
            isCashTransfer = bm.isCashTransfer
        )
    }
}
