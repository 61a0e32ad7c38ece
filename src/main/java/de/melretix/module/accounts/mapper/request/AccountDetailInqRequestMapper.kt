/*
 * Converts a business account detail request into the webservice request, translating the account
 * type by name into a MwAccountTypeDescription value.
 */
package de.melretix.module.accounts.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.accounts.AccountDetailInqRequestBm
import de.melretix.module.accounts.model.webservice.MwAccountTypeDescription
import de.melretix.module.accounts.model.webservice.request.accounts.MwAccountDetailInqRequest

class AccountDetailInqRequestMapper :
    Transform<AccountDetailInqRequestBm, MwAccountDetailInqRequest> {
    override fun transform(bm: AccountDetailInqRequestBm?): MwAccountDetailInqRequest {
        require(bm != null) { "${AccountDetailInqRequestBm::class.java.name} cannot be null" }

        // Matching ignores case, so a business name abc pairs with a webservice entry named ABC; a
        // name with no counterpart falls back to DEFAULT instead of throwing.
        val accountTypeDesc = MwAccountTypeDescription.values().find {
            bm.accountTypeDesc.name.equals(it.name, true)
        } ?: MwAccountTypeDescription.DEFAULT

        return MwAccountDetailInqRequest(
            bm.accountNo,
            accountTypeDesc,
            bm.bicOpponent
        )
    }
}
