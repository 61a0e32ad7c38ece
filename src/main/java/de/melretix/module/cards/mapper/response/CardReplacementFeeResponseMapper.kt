/*
 * Extracts the card replacement fee into CardReplacementFeeResponseBm. It fails fast with a
 * NullPointerException when the response or its fee is missing.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CardReplacementFeeResponseBm
import de.melretix.module.cards.model.service.response.EsbCardReplacementFeeResponse

class CardReplacementFeeResponseMapper :
    Transform<EsbCardReplacementFeeResponse, CardReplacementFeeResponseBm> {
    override fun transform(response: EsbCardReplacementFeeResponse?): CardReplacementFeeResponseBm =
        if (response != null && response.fee != null) {
            CardReplacementFeeResponseBm(fee = response.fee)
        } else {
            // Throws for either missing value, so the returned model always carries a non-null
            // fee.
            throw NullPointerException("Response or fee should not be null")
        }
}
