/*
 * Sends card requests for the card list, card details and two Vts operations, and reports each
 * outcome through the caller's callback. Each method follows the same path. A request mapper turns
 * the business request into the request that is sent. A ResponseHandler pairs the callback with a
 * response mapper and ErrorResponseMapper. Both are wrapped in a CBRequestMessage and handed to
 * NetworkHelper together with the request's customer number. Only getCards passes a timeout,
 * through sendWithOptions. An exception thrown before the send call returns becomes an
 * UNHANDLED_EXCEPTION error on the same callback.
 */
package de.melretix.module.cards.service.impl

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.cards.mapper.request.CardDetailsRequestMapper
import de.melretix.module.cards.mapper.request.CardListRequestMapper
import de.melretix.module.cards.mapper.request.VtsAuthCodeRequestMapper
import de.melretix.module.cards.mapper.request.VtsCardPushDataRequestMapper
import de.melretix.module.cards.mapper.response.CardDetailsResponseMapper
import de.melretix.module.cards.mapper.response.CardListResponseMapper
import de.melretix.module.cards.mapper.response.VtsAuthCodeResponseMapper
import de.melretix.module.cards.mapper.response.VtsCardPushDataResponseMapper
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.business.request.VtsAuthCodeRequestBm
import de.melretix.module.cards.model.business.request.VtsCardPushDataRequestBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.model.business.response.VtsAuthCodeResponseBm
import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm
import de.melretix.module.cards.service.CardServicesFacade

internal class CardServicesFacadeImpl(cmsContentService: CCCmsContentService) :
    CardServicesFacade {
    private val cmsContentService: CCCmsContentService = cmsContentService
    /**
     * Refers to the NetworkHelper object itself rather than building a new instance, so every
     * facade instance sends through the same helper.
     */
    private val networkHelper: NetworkHelper = NetworkHelper

    /**
     * Returns nothing. The callback is given to the ResponseHandler below, so a reply reaches the
     * caller through that handler and not through this method.
     */
    override fun getCardDetails(
        detailRequestBm: CardDetailsRequestBm,
        callback: RequestCallback<CardDetailsResponseBm, ErrorResponseBm>
    ) {
        // A failure in the mapper, in building the handler or in the send call itself lands in the
        // catch. So a bad request becomes a callback error instead of an exception thrown to the
        // caller.
        try {
            // A fresh mapper is created for each call, so no mapper state is shared between
            // requests.
            val request =
                CardDetailsRequestMapper().transform(detailRequestBm)
            // The success mapper is CardDetailsResponseMapper, matching the CardDetailsResponseBm
            // type the callback expects, while errors go through ErrorResponseMapper.
            val responseHandler =
                ResponseHandler(
                    callback,
                    CardDetailsResponseMapper(),
                    ErrorResponseMapper()
                )
            // The customer number is passed to send as its own argument beside the message, which
            // carries both the mapped request and the handler for its reply.
            networkHelper.send(
                detailRequestBm.customerNumber,
                CBRequestMessage(request, responseHandler)
            )
        } catch (e: Exception) {
            // Keeps the original exception as errorCause so the caller can inspect it. This error
            // is delivered on the calling thread before the method returns.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    /**
     * Calls getCards service.
     */
    override fun getCards(
        cardsRequest: CardListRequestBm,
        callback: RequestCallback<CardListResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = CardListRequestMapper().transform(cardsRequest)
            val responseHandler = ResponseHandler(
                callback,
                CardListResponseMapper(),
                ErrorResponseMapper()
            )
            // Only a positive timeout is passed through; zero or any negative value collapses to
            // -1. For example, a timeOut of 15 gives 15, while 0 or -3 gives -1.
            val timeOut = when {
                cardsRequest.timeOut > 0 -> cardsRequest.timeOut
                else -> -1
            }
            // Unlike the other three methods, this one uses sendWithOptions so that the computed
            // timeout travels with the message.
            networkHelper.sendWithOptions(
                cardsRequest.customerNumber,
                CBRequestMessage(request, responseHandler),
                timeOut
            )
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    /**
     * Calls getVtsAuthCode service.
     */
    override fun getVtsAuthCode(
        vtsAuthCodeRequestBm: VtsAuthCodeRequestBm,
        callback: RequestCallback<VtsAuthCodeResponseBm, ErrorResponseBm>
    ) {
        try {
            val request =
                VtsAuthCodeRequestMapper().transform(vtsAuthCodeRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                VtsAuthCodeResponseMapper(),
                ErrorResponseMapper()
            )
            // Uses plain send, so no timeout value is given for the auth code request.
            networkHelper.send(
                vtsAuthCodeRequestBm.customerNumber,
                CBRequestMessage(request, responseHandler)
            )
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    /**
     * Calls getVtsGooglePushData service.
     */
    override fun getVtsGooglePushData(
        pushDataRequestBm: VtsCardPushDataRequestBm,
        callback: RequestCallback<VtsCardPushDataResponseBm, ErrorResponseBm>
    ) {
        try {
            val request =
                VtsCardPushDataRequestMapper().transform(pushDataRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                VtsCardPushDataResponseMapper(),
                ErrorResponseMapper()
            )
            // Same path as getVtsAuthCode, with the push data mappers and again no timeout
            // argument.
            networkHelper.send(
                pushDataRequestBm.customerNumber,
                CBRequestMessage(request, responseHandler)
            )
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }
}
