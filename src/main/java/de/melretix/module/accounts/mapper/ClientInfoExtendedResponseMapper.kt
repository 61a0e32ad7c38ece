/*
 * Maps the middleware client info response to the business model. Each account goes through
 * AccountsExtendedResponseMapper, and the plan activation flag is passed on.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse

/**
 * [MWClientInfoExtendedResponse] to [ClientInfoExtendedResponseBm] mapper
 *
 */
class ClientInfoExtendedResponseMapper :
    Transform<MWClientInfoExtendedResponse, ClientInfoExtendedResponseBm> {

    override fun transform(response: MWClientInfoExtendedResponse?): ClientInfoExtendedResponseBm {
        requireNotNull(response) {
            "MWClientInfoExtendedRequest can't be null"
        }

        // A null accounts list becomes an empty list. Any null entry inside the list makes the
        // nested transform throw.
        val accountsBm = response.accounts?.map {
            // A new AccountsExtendedResponseMapper is created for each element; it holds no state.
            with(AccountsExtendedResponseMapper()) {
                transform(it)
            }
        } ?: emptyList()

        return ClientInfoExtendedResponseBm(
            accounts = accountsBm,
            isFPlanAccountsActivated = response.isFPlanAccountsActivated()
        )
    }
}
