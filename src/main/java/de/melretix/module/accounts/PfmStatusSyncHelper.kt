/*
 * Refreshes the shared PfmIbanMenigaCache from the accounts service: sync sends one inquiry for
 * crmAccountNumber through CBAccountsFacade and, on success, clears the cache, stores each
 * returned account and sets the active flag before calling onComplete with null. On error it
 * passes the error to onComplete and leaves the cache as it was.
 */
package de.melretix.module.accounts

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserAccountsInquiryBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserAccountsInqResponseBm
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache

class PfmStatusSyncHelper(private val accountsFacade: CBAccountsFacade, private val crmAccountNumber: String) {

    fun sync(onComplete: (ErrorResponseBm?) -> Unit) {
        val requestGetPfmUserAccounts: RequestCallback<PfmUserAccountsInqResponseBm, ErrorResponseBm> = RequestCallbackHandler(
            { payload: PfmUserAccountsInqResponseBm? ->
                CCLogger.debug(this@PfmStatusSyncHelper, payload.toString())

                // rebuild the IBAN cache from the accounts returned by the service
                PfmIbanMenigaCache.getInstance().clearCache()
                // The cache is already cleared at this point, so a null payload or a null accounts
                // list leaves it empty, and setPfmActive then receives null.
                if (payload != null) {
                    payload.accounts?.forEach {
                            PfmIbanMenigaCache.getInstance().storeInCache(it.iban, it.accountNo, true)
                        }
                }

                PfmIbanMenigaCache.getInstance().setPfmActive(payload?.isPfmActive)

                // Comes after the cache writes, so onComplete can read the refreshed cache; work
                // that needs it belongs there rather than after sync returns.
                onComplete(null)


            }
        ) { errorResponse: ErrorResponseBm? ->
            onComplete(errorResponse)
        }
        accountsFacade.getPfmUserAccounts(
            PfmUserAccountsInquiryBm(crmAccountNumber),
            requestGetPfmUserAccounts
        )
    }
}
