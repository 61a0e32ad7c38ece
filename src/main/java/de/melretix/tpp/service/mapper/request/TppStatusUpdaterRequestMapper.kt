/*
 * Maps a business TPP status update into the middleware status-updater request, translating the
 * consent type and each optional status into the middleware enums by constant name and copying the
 * ids and debtor name.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.service.MwTppConsentStatusValues
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.tpp.service.model.business.request.TppStatusUpdaterRequestBm
import de.melretix.tpp.service.model.service.request.MwTppStatusUpdaterRequest

internal class TppStatusUpdaterRequestMapper : Transform<TppStatusUpdaterRequestBm, MwTppStatusUpdaterRequest> {

    override fun transform(item: TppStatusUpdaterRequestBm?): MwTppStatusUpdaterRequest {
        item ?: throw IllegalArgumentException("TppStatusUpdaterRequestBm cannot be null")
        // consentType is converted every time, while the three status fields go through let and
        // stay null when absent; for example, a null paymentStatus yields null, not a default
        // value.
        return MwTppStatusUpdaterRequest(
            consentId = item.consentId,
            consentType = TppConsentType.valueOf(item.consentType.name),
            consentStatus = item.consentStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
            authorisationStatus = item.authorisationStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
            authorisationId = item.authorisationId,
            paymentStatus = item.paymentStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
            debtorName = item.debtorName
        )
    }
}
