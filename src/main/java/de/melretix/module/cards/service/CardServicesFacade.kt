/*
 * Declares card list, card detail and VTS requests in callback style rather than as suspend
 * functions. Each method returns Unit and takes a request model plus a RequestCallback typed with
 * the expected response model and ErrorResponseBm, so results reach the caller only through that
 * callback.
 */
package de.melretix.module.cards.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.business.request.VtsAuthCodeRequestBm
import de.melretix.module.cards.model.business.request.VtsCardPushDataRequestBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.model.business.response.VtsAuthCodeResponseBm
import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm

/**
 * getCardDetails here uses the same request and response models as the suspend version in
 * CardControlToolServices, but hands its result to a callback instead of returning it.
 */
interface CardServicesFacade {

    // ##### Card List #####

    fun getCards(requestBm: CardListRequestBm,
                 requestCallback: RequestCallback<CardListResponseBm, ErrorResponseBm>
    )

    // ##### Card Details #####

    fun getCardDetails(requestBm: CardDetailsRequestBm,
        requestCallback: RequestCallback<CardDetailsResponseBm, ErrorResponseBm>
    )

    // ##### VTS Auth Code #####

    fun getVtsAuthCode(requestBm: VtsAuthCodeRequestBm,
                       requestCallback: RequestCallback<VtsAuthCodeResponseBm, ErrorResponseBm>
    )

    /**
     * Follows the same contract as the other methods: its callback is typed with
     * VtsCardPushDataResponseBm and ErrorResponseBm.
     */
    fun getVtsGooglePushData(requestBm: VtsCardPushDataRequestBm,
                      requestCallback: RequestCallback<VtsCardPushDataResponseBm, ErrorResponseBm>
    )

}
