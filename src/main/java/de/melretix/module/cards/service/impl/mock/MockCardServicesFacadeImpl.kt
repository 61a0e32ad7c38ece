/*
 * Satisfies CardServicesFacade with four methods whose bodies are empty. Each one returns at once,
 * sends nothing and never reports an error. Unlike CardServicesFacadeImpl there is no try/catch
 * path, so not even UNHANDLED_EXCEPTION reaches the caller. Code that waits on one of these
 * callbacks gets no answer from this class, and the Context is not kept.
 */
package de.melretix.module.cards.service.impl.mock

import android.content.Context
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
import de.melretix.module.cards.service.CardServicesFacade

/**
 * No-op card services facade; the callbacks are never invoked.
 */
internal class MockCardServicesFacadeImpl(context: Context) : CardServicesFacade {


    /**
     * The timeOut in cardsRequest has no effect here, since nothing is sent.
     */
    override fun getCards(
        cardsRequest: CardListRequestBm,
        callback: RequestCallback<CardListResponseBm, ErrorResponseBm>
    ) {

    }

    /**
     * The customer number in the request is never read and the callback is never invoked.
     */
    override fun getCardDetails(
        detailRequestBm: CardDetailsRequestBm,
        callback: RequestCallback<CardDetailsResponseBm, ErrorResponseBm>
    ) {
    }

    override fun getVtsAuthCode(
        vtsAuthCodeRequestBm: VtsAuthCodeRequestBm,
        callback: RequestCallback<VtsAuthCodeResponseBm, ErrorResponseBm>
    ) {
    }

    /**
     * The push data request is never mapped or sent, so no push data is ever produced.
     */
    override fun getVtsGooglePushData(
        pushDataRequestBm: VtsCardPushDataRequestBm,
        callback: RequestCallback<VtsCardPushDataResponseBm, ErrorResponseBm>
    ) {
    }
}
