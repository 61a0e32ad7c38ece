/*
 * Lists the fourteen status values a consent can take, from receipt and validity to rejection,
 * expiry, revocation or termination.
 */
package de.melretix.module.tpp.model.business

enum class TppConsentStatusValuesBm {

    RECEIVED,
    PENDING,
    REJECTED,
    VALID,
    FAILED,
    FINALISED,
    REVOKED_BY_PSU,
    TERMINATED_BY_TPP,
    EXPIRED,
    ACCEPTED_SETTLEMENT_COMPLETED,
    ACCEPTED_TECHNICAL_VALIDATION,
    CANCELED,
    TERMINATED_BY_ASPSP,
    PARTIALLY_AUTHORISED
}
