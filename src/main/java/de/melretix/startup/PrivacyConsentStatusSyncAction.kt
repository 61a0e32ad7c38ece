/*
 * Post-startup action that logs a debug line and then asks the injected privacy consent services
 * to check whether a sync is required.
 */
package de.melretix.startup

import de.melretix.core.logging.CCLogger
import de.melretix.privacyconsent.interactor.PrivacyConsentServices

class PrivacyConsentStatusSyncAction(consentFacade: PrivacyConsentServices): PostStartupAction {

    private val consentServices = consentFacade

    fun syncConsentStatus() {
        CCLogger.debug(this, "PrivacyConsentStatusSyncAction is executing")
        consentServices.checkSyncRequired()
    }
}
