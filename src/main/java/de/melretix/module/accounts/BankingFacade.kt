package de.melretix.module.accounts

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.accounts.model.business.request.accounts.AccountDetailInqRequestBm
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm

/**
 * Results come only through the callback; nothing is returned to the caller.
 */
interface BankingFacade {

    /**
     * fetch account details for the given request
     * @param request account detail inquiry request
     * @param callback account details response callback
     */
    fun getAccountDetails(
        request: AccountDetailInqRequestBm,
        callback: RequestCallback<AccountDetailInqResponseBm, ErrorResponseBm>,
    )
}
