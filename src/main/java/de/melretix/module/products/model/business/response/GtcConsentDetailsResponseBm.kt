/*
 * Consent id, approval text and title are required; description and the terms list may be null.
 */
package de.melretix.module.products.model.business.response

data class GtcConsentDetailsResponseBm(
    val consentId: String,
    val approvalText: String,
    val description: String?,
    val termsAndConditions: List<GtcTermsAndConditionBm>?,
    val title: String
)
