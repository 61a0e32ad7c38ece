/*
 * Maps the accounts inquiry response into PfmUserAccountsInqResponseBm, copying isPfmActive and
 * reducing each account to accountNo and iban. A null accounts list stays null, and an empty one
 * gives an empty list.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.PfmAccountBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserAccountsInqResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmUserAccountsInqResponse

class PfmUserAccountsInqResponseMapper :
    Transform<MWPfmUserAccountsInqResponse, PfmUserAccountsInqResponseBm> {
    override fun transform(response: MWPfmUserAccountsInqResponse?): PfmUserAccountsInqResponseBm? {
        requireNotNull(response) { "PfmUserAccountsInquiryBm can't be null" }
        return PfmUserAccountsInqResponseBm(
            isPfmActive = response.isPfmActive,
            accounts = response.accounts?.map {
                // accountNo becomes text through toString, so a null account number arrives as the
                // string null rather than as a missing value.
                PfmAccountBm(
                    accountNo = it.accountNo.toString(),
                    iban = it.iban
                )
            }
        )
    }
}
