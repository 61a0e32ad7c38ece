/*
 * Carries login input; unlike the other requests shown, it has no BaseRequestBm supertype.
 */
package de.melretix.module.tpp.model.business.request

import de.melretix.module.onlinepin.model.business.ApplicationTypeBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm

/**
 * Changing a var field such as pin also changes the result of equals and hashCode.
 */
data class TppLoginRequestBm(
    val userId: String,
    var pin: String,
    var applicationType: ApplicationTypeBm,
    var isSavingsGoalEnabled: Boolean,
    var userAgent: String,
    val authorizationId: String,
    val consentType: TppConsentTypeBm
)
