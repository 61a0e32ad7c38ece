/*
 * Reduces the middleware client info response to a ClientInfoBm that holds only the mapped
 * accounts.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.ClientInfoBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse

/**
 * [MWClientInfoExtendedResponse] to [ClientInfoBm] mapper
 *
 */
class GetAccountsResponseMapper :
    Transform<MWClientInfoExtendedResponse, ClientInfoBm> {

    override fun transform(response: MWClientInfoExtendedResponse?): ClientInfoBm {
        requireNotNull(response) {
            "GetAccountsRequestBm can't be null"
        }

        return ClientInfoBm(
            accounts = response.accounts?.map {
                with(AccountsExtendedResponseMapper()) {
                    this.transform(it)
                }
            }
        )
    }
}
