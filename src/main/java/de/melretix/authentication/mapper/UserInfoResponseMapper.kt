/*
 * Maps a service UserInfo field by field into UserInfoBm. A null object, or an info flagged as
 * logged out, is refused with IllegalArgumentException.
 */
package de.melretix.authentication.mapper

import de.melretix.authentication.model.business.response.UserInfoBm
import de.melretix.authentication.model.service.response.UserInfo
import de.melretix.core.utilities.Transform

/**
 * Transformer capable in returning a [UserInfoBm] response
 * model for a [UserInfo] stream of information
 */
internal class UserInfoResponseMapper : Transform<UserInfo, UserInfoBm> {

    @Throws(IllegalArgumentException::class)
    override fun transform(info: UserInfo?): UserInfoBm {
        when {
            info == null -> throw IllegalArgumentException("Response object should not be null")
            // The null case is checked first, so the smart cast lets isLoggedOut be read safely
            // here.
            info.isLoggedOut -> throw IllegalArgumentException("Session invalid")
            else -> return UserInfoBm(
                name = info.name,
                crmCustomerNo = info.crmCustomerNo,
                lastLogin = info.lastLogin,
                realm = info.realm,
                userId = info.userId
            )
        }
    }
}
