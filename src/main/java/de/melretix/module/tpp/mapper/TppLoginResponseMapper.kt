/*
 * Converts the middleware login response into the business login response, copying most flags,
 * dates and identifiers unchanged. Enum-like values (auth type, auth status, long id type) go
 * through the business enums' fromService. Nested lists are converted element by element: accounts
 * via AccountMapper, account errors locally, and consents via TppConsentConfirmationMapper. Any
 * null list stays null instead of becoming empty.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.login.mapper.AccountMapper
import de.melretix.module.login.model.business.AuthMethodsBm
import de.melretix.module.login.model.business.AuthStatus
import de.melretix.module.login.model.business.AuthType
import de.melretix.module.login.model.business.LongIdType
import de.melretix.module.tpp.model.business.response.TppAccountErrorBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.module.tpp.model.service.response.MwTppAccountError
import de.melretix.module.tpp.model.service.response.MwTppLoginResponse

/**
 * {@link Transform}-er to transform {@link MwTppLoginResponse} to {@link TppLoginResponseBm}
 */
class TppLoginResponseMapper : Transform<MwTppLoginResponse, TppLoginResponseBm> {

    /**
     * Only the IBAN and the message of each failed account are kept in the business error.
     */
    private fun transformAccountsWithError(e: MwTppAccountError): TppAccountErrorBm =
        TppAccountErrorBm(e.iban, e.message)

    /**
     * A null response is rejected by requireNotNull with an IllegalArgumentException carrying the
     * given message.
     */
    override fun transform(response: MwTppLoginResponse?): TppLoginResponseBm =
        with(requireNotNull(response) { "MwTppLoginResponse cannot be null." }) {
            // For each auth method, type and status are converted through fromService while
            // authTypeDetail passes through unchanged. A new TppConsentConfirmationMapper is
            // created for every consent element.
            TppLoginResponseBm(
                userName = userName,
                crmCustomerno = crmCustomerno,
                isPfmEnabled = isPfmEnabled,
                authMethods = authMethods?.map { AuthMethodsBm(AuthType.fromService(it.authType), AuthStatus.fromService(it.authStatus), it.authTypeDetail)},
                lastLoginDate = lastLoginDate,
                lastLoginTime = lastLoginTime,
                isSavingsGoalActive = isSavingsGoalActive,
                isMifidNotActive = isMifidNotActive,
                isStaticCostActive = isStaticCostActive,
                authTrustLevel = authTrustLevel,
                longId = longId,
                longIdType = LongIdType.fromService(longIdType),
                nationalPriority = nationalPriority,
                accountList = accountList?.map { AccountMapper.transform(it) },
                accountsWithAnError = accountsWithAnError?.map { transformAccountsWithError(it) },
                consent = consent?.map { TppConsentConfirmationMapper().transform(it) },
                hasCfdDemoAccount = hasCfdDemoAccount
            )
        }
}
