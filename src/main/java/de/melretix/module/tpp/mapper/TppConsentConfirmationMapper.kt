/*
 * Converts a consent confirmation from the service model into its business form. Plain fields are
 * copied, and each account detail and each payment consent entry is handed to its own mapper. A
 * null confirmation throws IllegalArgumentException.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.TppConsentConfirmationBm
import de.melretix.module.tpp.model.business.TppConsentStatusValuesBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm
import de.melretix.module.tpp.model.service.MwTppConsentConfirmation

class TppConsentConfirmationMapper : Transform<MwTppConsentConfirmation, TppConsentConfirmationBm> {

    override fun transform(confirmation: MwTppConsentConfirmation?): TppConsentConfirmationBm =
            confirmation?.let {
                TppConsentConfirmationBm(
                        consentId = it.consentId,
                        consentType = TppConsentTypeBm.valueOf(it.consentType.name),
                        authorisationId = it.authorisationId,
                        validUntilDate = it.validUntilDate,
                        status = it.status?.let { status -> TppConsentStatusValuesBm.valueOf(status.name) },
                        paymentStatus = it.paymentStatus,
                        statusDate = it.statusDate,
                        frequencyPerDay = it.frequencyPerDay,
                        tppOkRedirectUri = it.tppOkRedirectUri,
                        tppNokRedirectUri = it.tppNokRedirectUri,
                        aisConsentRequestType = it.aisConsentRequestType,
                        level = it.level,
                        accountDetails = it.accountDetails?.map { accountDetail ->
                            TppCustomerAccountMapper().transform(accountDetail)
                        },
                        thirdPartyProviderName = it.thirdPartyProviderName,
                        pisConsentDetails = it.pisConsentDetails?.map { bookingInformation ->
                            TppBookingInformationMapper().transform(bookingInformation)
                        }
                )
            } ?: throw IllegalArgumentException("MwTppConsentConfirmation cannot be null.")
}
