/*
 * Reports whether a login response lists any checking account, giving false when the account list
 * is null or empty.
 */
package de.melretix.authentication.utils

import de.melretix.core.products.ProductType
import de.melretix.module.login.model.service.response.MWLoginResponse

internal object Utils {
     fun hasCheckingAccount(loginResponse: MWLoginResponse): Boolean =
        loginResponse.accountList?.any { it.accountTypeId == ProductType.CHECKING_ACCOUNT.typeId }
            ?: false
}
