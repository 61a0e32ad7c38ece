/*
 * Names the three consent types, AIS, PIIS and PIS, used in TppConsentConfirmationBm.consentType.
 */
package de.melretix.module.tpp.model.business

enum class TppConsentTypeBm {

    AIS,
    PIIS,
    PIS
}
