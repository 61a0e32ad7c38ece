/*
 * Converts an update-card-controls response into UpdateCardControlsResponseBm. It requires a
 * non-empty card id and treats a missing result status as false.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.model.service.response.EsbUpdateCardControlsResponse

class UpdateCardControlsResponseMapper :
    Transform<EsbUpdateCardControlsResponse, UpdateCardControlsResponseBm> {
    override fun transform(response: EsbUpdateCardControlsResponse?): UpdateCardControlsResponseBm =
        if (response != null && !response.cardId.isNullOrEmpty()) {
            UpdateCardControlsResponseBm(
                cardId = response.cardId,
                resultStatus = response.resultStatus ?: false
            )
        } else {
            throw IllegalArgumentException("Invalid response or parameters.")
        }
}
