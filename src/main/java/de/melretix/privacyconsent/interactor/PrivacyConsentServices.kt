/*
 * Declares the consent operations callers use: recording accept or reject, syncing with the
 * server, deciding on the teaser and reading a consent type's state.
 */
package de.melretix.privacyconsent.interactor

import de.melretix.privacyconsent.model.business.ConsentType

interface PrivacyConsentServices {
    fun rejectConsent()

    fun acceptConsent(actionDate: Long, consentTextVersion: Int)

    fun checkSyncRequired()

    fun shouldShowTeaser(shouldResumeInBackground: Boolean, textVersion: Int): Boolean

    fun isConsentAccepted(type: ConsentType): Boolean
}
