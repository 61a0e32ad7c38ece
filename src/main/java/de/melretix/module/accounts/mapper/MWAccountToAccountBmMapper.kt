/*
 * Maps a login-module account to AccountBm, filling only the fields that account carries and
 * deriving the owner role flag.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.AccountBm
import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.login.model.service.response.MWRole

/**
 * Mapper for [MWAccount] to [AccountBm]
 */
class MWAccountToAccountBmMapper: Transform<MWAccount, AccountBm> {
    /**
     * Applies the same rule as in AccountsExtendedResponseMapper: true only if some role's roleId
     * equals the literal exactly. A null or empty list gives false.
     */
    private fun isAuthorizedUser(list: List<MWRole>?): Boolean =
        list?.any { "de.prod.crmrole.Besitzer" == it.roleId }
            ?: false

    /**
     * Null input is allowed. accountNumber and accountTypeDescription fall back through orEmpty,
     * other fields become null, and isAuthorizedUser is false. Parameters not named here take
     * AccountBm's default values.
     */
    override fun transform(account: MWAccount?) = AccountBm(
            ownerName = account?.ownerName,
            accountNumber = account?.accountno.orEmpty(),
            contractGroup = account?.contractGroup,
            iban = account?.iban,
            bic = account?.bic,
            backendOwnerNumber = account?.backendOwnerNumber,
            accountTypeDescription = account?.accountTypeDescription.orEmpty(),
            accountStructure = account?.accountStructure,
            additionalAccountNo = account?.additionalAccountNo,
            isAuthorizedUser = isAuthorizedUser(account?.role)

    )
}
