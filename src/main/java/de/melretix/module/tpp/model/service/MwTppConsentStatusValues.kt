/*
 * Lists the states a consent confirmation's status property can take, from RECEIVED to
 * PARTIALLY_AUTHORISED.
 */
package de.melretix.module.tpp.model.service

enum class MwTppConsentStatusValues {
    RECEIVED, PENDING, REJECTED, VALID, FAILED, FINALISED, REVOKED_BY_PSU, TERMINATED_BY_TPP, EXPIRED, ACCEPTED_SETTLEMENT_COMPLETED, ACCEPTED_TECHNICAL_VALIDATION, CANCELED, TERMINATED_BY_ASPSP, PARTIALLY_AUTHORISED
}
