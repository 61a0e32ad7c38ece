/*
 * Converts a login-module account into the accounts-module overview object by setting its
 * properties after construction.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWRole
import de.melretix.module.login.model.service.response.MWAccount

class MWAccountToAccountsOverviewMapper: Transform<MWAccount, MWAccountsOverview> {
    /**
     * A null account still yields an overview object, with each property below set from null.
     */
    override fun transform(account: MWAccount?) = MWAccountsOverview().apply {
        this.accountno = account?.accountno
        this.ownerName = account?.ownerName
        this.contractGroup = account?.contractGroup
        this.backendOwnerNumber = account?.backendOwnerNumber
        this.iban = account?.iban
        this.bic = account?.bic
        // Copies each login role into the accounts-module MWRole with only its roleId. A null role
        // list leaves roles null; an empty list gives an empty ArrayList.
        this.roles = account?.role?.mapTo(ArrayList()) {
            MWRole(
                roleId = it.roleId
            )
        }
        // A null description string becomes empty before the lookup, so fromValue always receives
        // a non-null value.
        this.accountTypeDescription = MWAccountTypeDescription.fromValue(
            account?.accountTypeDescription.orEmpty()
        )
        this.additionalAccountNo = account?.additionalAccountNo
    }
}
