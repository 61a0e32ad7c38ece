/*
 * Turns the nullable service login response into the business login response. Plain fields are
 * copied, auth method types, statuses and the long id type go through their fromService helpers,
 * and each entry of accountList is handed to AccountMapper.
 */
package de.melretix.module.login.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.business.AuthMethodsBm
import de.melretix.module.login.model.business.AuthStatus
import de.melretix.module.login.model.business.AuthType
import de.melretix.module.login.model.business.LoginResponseBm
import de.melretix.module.login.model.business.LongIdType
import de.melretix.module.login.model.service.response.MWLoginResponse

@Suppress("KDocMissingDocumentation")
internal class LoginResponseMapper :
    Transform<MWLoginResponse?, LoginResponseBm> {

    /**
     * With a null response every directly copied field comes out null, while isSavingsGoalActive,
     * isMifidNotActive, isStaticCostActive and hasCfdDemoAccount fall back to false through their
     * elvis defaults.
     */
    override fun transform(response: MWLoginResponse?) =
        LoginResponseBm(
            userName = response?.userName,
            crmCustomerno = response?.crmCustomerno,
            authMethods = response?.authMethods?.map {
                // Arguments are positional, so their order must match the AuthMethodsBm
                // constructor: type, then status, then detail.
                AuthMethodsBm(
                    AuthType.fromService(it.authType),
                    AuthStatus.fromService(it.authStatus),
                    it.authTypeDetail
                )
            },
            lastLoginDate = response?.lastLoginDate,
            lastLoginTime = response?.lastLoginTime,
            isSavingsGoalActive = response?.isSavingsGoalActive ?: false,
            isMifidNotActive = response?.isMifidNotActive ?: false,
            isStaticCostActive = response?.isStaticCostActive ?: false,
            authTrustLevel = response?.authTrustLevel,
            longId = response?.longId,
            longIdTYpe = LongIdType.fromService(response?.longIdTYpe),
            nationalPriority = response?.nationalPriority,
            accountList = response?.accountList?.map {
                AccountMapper.transform(it)
            },
            challenge = response?.challenge,
            challengeId = response?.challengeId,
            hasCfdDemoAccount = response?.hasCfdDemoAccount ?: false
        )

}
