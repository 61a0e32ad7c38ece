/*
 * Converts a nullable service-layer account into the parcelable business account, copying each
 * field one to one and reducing every role to only its roleId.
 */
package de.melretix.module.login.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.business.AccountBm
import de.melretix.module.login.model.business.RoleBm
import de.melretix.module.login.model.service.response.MWAccount

object AccountMapper : Transform<MWAccount?, AccountBm> {

    /**
     * A null account still yields an AccountBm with every field null; a null role list stays null,
     * while an empty one maps to an empty list.
     */
    override fun transform(account: MWAccount?) =
        AccountBm(
            accountNo = account?.accountno,
            role = account?.role?.map { roleBm -> RoleBm(roleId = roleBm.roleId) },
            accountTypeId = account?.accountTypeId,
            accountTitle = account?.accountTitle,
            accountTypeDescription = account?.accountTypeDescription,
            accountRoleId = account?.accountRoleId,
            contractGroup = account?.contractGroup,
            accountBlockingStatus = account?.accountBlockingStatus,
            ownerName = account?.ownerName,
            backendOwnerNumber = account?.backendOwnerNumber,
            iban = account?.iban,
            bic = account?.bic,
            accountStructure = account?.accountStructure
        )
}
