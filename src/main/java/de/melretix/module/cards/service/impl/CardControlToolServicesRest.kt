/*
 * Implements the card-control calls by sending each one to the Retrofit interface CardServicesApi
 * and turning its result into a business model with a new mapper instance per call. The request
 * models supply the card id, and for the order and update calls they are first mapped to REST
 * request bodies. Only orderReplacementCard wraps its outcome in ResultData, turning HTTP error
 * responses and thrown exceptions into a Failure. The other calls let any exception from Retrofit
 * or the mappers reach the caller. The class keeps no state beyond the api reference.
 */
package de.melretix.module.cards.service.impl

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.cards.mapper.response.CardHolderAddressResponseMapper
import de.melretix.module.cards.mapper.response.CardReplacementFeeResponseMapper
import de.melretix.module.cards.mapper.response.OrderReplacementCardResponseMapper
import de.melretix.module.cards.mapper.response.UpdateCardControlsResponseMapper
import de.melretix.module.cards.mapper.rest.request.OrderReplacementCardRequestMapper
import de.melretix.module.cards.mapper.rest.request.UpdateCardControlsRequestMapper
import de.melretix.module.cards.mapper.rest.response.CardTransactionControlsResponseMapper
import de.melretix.module.cards.mapper.rest.response.CountryListResponseMapper
import de.melretix.module.cards.model.business.request.CardHolderAddressRequestBm
import de.melretix.module.cards.model.business.request.CardReplacementFeeRequestBm
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.CountryListRequestBm
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CardReplacementFeeResponseBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.business.response.OrderReplacementCardResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.model.service.rest.request.OrderReplacementCardRequest
import de.melretix.module.cards.model.service.rest.request.UpdateCardControlsRequest
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

internal class CardControlToolServicesRest(
    private val api: CardServicesApi
) : CardControlToolServicesDiffusion() {

    /**
     * Maps the error body of a non-2xx response through RestErrorResponseMapper into a Failure;
     * orderReplacementCard uses it for its error branch.
     */
    private fun Response<*>.getFailureInfo(): ResultData.Failure {
        val errorResponse = RestErrorResponseMapper().transform(errorBody())
        return ResultData.Failure(errorResponse)
    }

    /**
     * CardServicesApi.getAddress returns the body type directly, so Retrofit throws HttpException
     * on a non-2xx status, and nothing here catches it.
     */
    override suspend fun getCardHolderAddress(bm: CardHolderAddressRequestBm): CardHolderAddressResponseBm {
        val response = api.getAddress(bm.cardId)
        return CardHolderAddressResponseMapper().transform(response)
    }

    /**
     * The fee endpoint takes no path or body arguments, so the request is the same for every card.
     */
    override suspend fun getCardReplacementFee(bm: CardReplacementFeeRequestBm): CardReplacementFeeResponseBm {
        val response = api.getOrderFee()
        return CardReplacementFeeResponseMapper().transform(response)
    }

    override suspend fun getCardSettings(bm: CardTransactionControlsRequestBm): CardTransactionControlsResponseBm {
        val response = api.getSettings(bm.cardId)
        return CardTransactionControlsResponseMapper().transform(response)
    }

    override suspend fun getCountryList(bm: CountryListRequestBm): CountryListResponseBm {
        val response = api.getCountryList()
        return CountryListResponseMapper().transform(response)
    }

    override suspend fun orderReplacementCard(bm: OrderReplacementCardRequestBm): ResultData<OrderReplacementCardResponseBm> {
        return try {
            val request = OrderReplacementCardRequestMapper().transform(bm)
            // The card id comes from the mapped request and is sent both in the URL path and
            // inside the serialized body.
            val response = api.orderNewCard(request.cardId, request)
            // isSuccessful is true for HTTP codes 200 to 299; body() can still be null there and
            // is passed to the mapper as it is.
            if (response.isSuccessful) {
                val responseData = OrderReplacementCardResponseMapper().transform(response.body())
                ResultData.Success(responseData)
            } else {
                response.getFailureInfo()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, such as an I/O error or a mapper failure, becomes a Failure
            // that carries the exception as its cause.
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Unlike orderReplacementCard, this call takes the card id from bm rather than from the mapped
     * request. It has no try/catch and no ResultData wrapper, so HTTP errors surface as
     * HttpException.
     */
    override suspend fun updateCardTransactionControl(bm: UpdateCardControlsRequestBm): UpdateCardControlsResponseBm {
        val request = UpdateCardControlsRequestMapper().transform(bm)
        val response = api.updateSettings(bm.cardId, request)
        return UpdateCardControlsResponseMapper().transform(response)
    }
}
