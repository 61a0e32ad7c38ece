/*
 * Declares suspend-based operations for card controls: reading and updating transaction controls,
 * card details, the replacement fee, the card holder address, ordering a replacement card and a
 * country list. Each call takes its own request model and returns its own response model, so a
 * caller builds the request, awaits the call and then checks the nullable result.
 */
package de.melretix.module.cards.service

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardHolderAddressRequestBm
import de.melretix.module.cards.model.business.request.CardReplacementFeeRequestBm
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.CountryListRequestBm
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CardReplacementFeeResponseBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.business.response.OrderReplacementCardResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm

interface CardControlToolServices {
    // ##### Card Controls Transaction #####

    suspend fun getCardSettings(bm: CardTransactionControlsRequestBm) : CardTransactionControlsResponseBm?

    @Throws(ErrorResponseBm::class)
    suspend fun updateCardTransactionControl(
        updateCardControlsRequestBm: UpdateCardControlsRequestBm
    ): UpdateCardControlsResponseBm?

    // ##### Card Details #####

    suspend fun getCardDetails(bm: CardDetailsRequestBm) : CardDetailsResponseBm?

    // ##### Card Replacement Fee #####

    suspend fun getCardReplacementFee(bm: CardReplacementFeeRequestBm) : CardReplacementFeeResponseBm?

    // ##### customer #####

    suspend fun getCardHolderAddress(bm: CardHolderAddressRequestBm) : CardHolderAddressResponseBm?

    // ##### ImmediateCardOrder #####

    suspend fun orderReplacementCard(
        request: OrderReplacementCardRequestBm
    ): ResultData<OrderReplacementCardResponseBm>?

    // ##### Country List #####

    suspend fun getCountryList(bm: CountryListRequestBm): CountryListResponseBm?

}
