/*
 * Carries a card replacement fee as a BigDecimal, extending the shared CBBaseResponse type.
 */
package de.melretix.module.cards.model.business.response

import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

data class CardReplacementFeeResponseBm(
    val fee : BigDecimal,
) : CBBaseResponse()
