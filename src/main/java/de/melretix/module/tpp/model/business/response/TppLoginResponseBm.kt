/*
 * Carries a login response as one value with read-only properties: user and customer details, auth
 * methods, feature flags, accounts, accounts with an error and consent confirmations.
 */
package de.melretix.module.tpp.model.business.response

import de.melretix.module.login.model.business.AccountBm
import de.melretix.module.login.model.business.AuthMethodsBm
import de.melretix.module.login.model.business.LongIdType
import de.melretix.module.tpp.model.business.TppConsentConfirmationBm

/**
 * Every property has a default, so callers pass only what they have. Most flags default to false
 * and everything else to null, while hasCfdDemoAccount is a nullable flag that defaults to null.
 */
data class TppLoginResponseBm(
    val userName: String? = null,
    val crmCustomerno: Long? = null,
    val isPfmEnabled: Boolean = false,
    val authMethods: List<AuthMethodsBm>? = null,
    val lastLoginDate: String? = null,
    val lastLoginTime: String? = null,
    val isSavingsGoalActive: Boolean = false,
    val isMifidNotActive: Boolean = false,
    val isStaticCostActive: Boolean = false,
    val authTrustLevel: Int? = null,
    val longId: String? = null,
    val longIdType: LongIdType? = null,
    val nationalPriority: String? = null,
    val accountList: List<AccountBm>? = null,
    val accountsWithAnError: List<TppAccountErrorBm>? = null,
    val consent: List<TppConsentConfirmationBm>? = null,
    val hasCfdDemoAccount: Boolean? = null
)
