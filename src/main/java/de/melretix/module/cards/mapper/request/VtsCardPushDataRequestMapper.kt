/*
 * Maps a VTS card push data request from the business to the ESB model by copying the card number,
 * expiry month and year, active wallet id, stable hardware id and client app identifier field by
 * field.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.VtsCardPushDataRequestBm
import de.melretix.module.cards.model.service.request.EsbGetVtsGooglePushDataRequest

/**
 * Maps VtsCardPushDataRequest from Business Model to Service Model
 */
internal class VtsCardPushDataRequestMapper : Transform<VtsCardPushDataRequestBm, EsbGetVtsGooglePushDataRequest> {

    override fun transform(input: VtsCardPushDataRequestBm?): EsbGetVtsGooglePushDataRequest {
        // A null input raises KotlinNullPointerException, not the IllegalArgumentException used by
        // the other mappers, so a handler for IllegalArgumentException does not catch it.
        input ?: throw KotlinNullPointerException("VtsCardPushDataRequestBm shall not be null")
        return EsbGetVtsGooglePushDataRequest(
            cardNumber = input.cardNumber,
            expiryMonth = input.expiryMonth,
            expiryYear = input.expiryYear,
            activeWalletId = input.activeWalletId,
            stableHardwareId = input.stableHardwareId,
            clientAppIdentifier = input.clientAppIdentifier
        )
    }


}
