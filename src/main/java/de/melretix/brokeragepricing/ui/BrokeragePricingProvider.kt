/*
 * Declares a single dependency, the privacy consent services, which implementers must supply.
 */
package de.melretix.brokeragepricing.ui

import de.melretix.privacyconsent.interactor.PrivacyConsentServices

interface BrokeragePricingProvider {
    val privacyConsentServices: PrivacyConsentServices
}
