/*
 * Bridges the card module's business requests to the network layer. Each operation maps a business
 * request model to a service request, sends it through NetworkHelper under the customer number,
 * and maps the typed service response back to a business response. Six of the seven operations do
 * this inside awaitMappedResponse, whose block receives the CBResponseHandler that gets attached
 * to the outgoing CBRequestMessage. orderReplacementCard instead delegates to getResultData and
 * returns a ResultData wrapper. updateCardTransactionControl also checks connectivity first and
 * throws ErrorResponseBm when no connection is available.
 */
package de.melretix.module.cards.service.impl

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.getResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.awaitMappedResponse
import de.melretix.module.cards.mapper.request.CardDetailsRequestMapper
import de.melretix.module.cards.mapper.request.CardHolderAddressRequestMapper
import de.melretix.module.cards.mapper.request.CardReplacementFeeRequestMapper
import de.melretix.module.cards.mapper.request.CardTransactionControlsRequestMapper
import de.melretix.module.cards.mapper.request.CountryListRequestMapper
import de.melretix.module.cards.mapper.request.OrderReplacementCardRequestMapper
import de.melretix.module.cards.mapper.request.UpdateCardControlsRequestMapper
import de.melretix.module.cards.mapper.response.CardDetailsResponseMapper
import de.melretix.module.cards.mapper.response.CardHolderAddressResponseMapper
import de.melretix.module.cards.mapper.response.CardReplacementFeeResponseMapper
import de.melretix.module.cards.mapper.response.CardTransactionControlsResponseMapper
import de.melretix.module.cards.mapper.response.CountryListResponseMapper
import de.melretix.module.cards.mapper.response.OrderReplacementCardResponseMapper
import de.melretix.module.cards.mapper.response.UpdateCardControlsResponseMapper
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
import de.melretix.module.cards.model.service.request.EsbCardReplacementFeeRequest
import de.melretix.module.cards.model.service.request.EsbGetCardDetailsRequest
import de.melretix.module.cards.model.service.request.EsbGetCardHolderAddressRequest
import de.melretix.module.cards.model.service.request.EsbGetCardTransactionControlsRequest
import de.melretix.module.cards.model.service.request.EsbUpdateCardControlsRequest
import de.melretix.module.cards.model.service.request.VisaCountryListRequest
import de.melretix.module.cards.model.service.response.EsbCardReplacementFeeResponse
import de.melretix.module.cards.model.service.response.EsbGetCardDetailsResponse
import de.melretix.module.cards.model.service.response.EsbGetCardHolderAddressResponse
import de.melretix.module.cards.model.service.response.EsbGetCardTransactionControlsResponse
import de.melretix.module.cards.model.service.response.EsbUpdateCardControlsResponse
import de.melretix.module.cards.model.service.response.VisaCountryListResponse
import de.melretix.module.cards.service.CardControlToolServices
import de.melretix.module.cards.service.CardServicesFacade

/**
 * Holds no fields, so calls share no state. Every call builds new request and response mapper
 * instances. The class is open, so subclasses can override individual operations.
 */
open class CardControlToolServicesDiffusion : CardControlToolServices {

    /**
     * The request is built inside the lambda, so an exception from the request mapper is raised
     * within awaitMappedResponse, not before it.
     */
    override suspend fun getCardDetails(
        bm: CardDetailsRequestBm
    ): CardDetailsResponseBm = awaitMappedResponse(CardDetailsResponseMapper()
    ) { responseHandler: CBResponseHandler<EsbGetCardDetailsResponse> ->
        val request: EsbGetCardDetailsRequest = CardDetailsRequestMapper().transform(bm)
        // The customer number is passed as the send name, and the handler typed to
        // EsbGetCardDetailsResponse travels with the request. That handler type must match the
        // response mapper given to awaitMappedResponse for the generic types to line up.
        NetworkHelper.send(
            name = bm.customerNumber,
            message = CBRequestMessage(request, responseHandler)
        )
    }

    /**
     * Follows the same path as getCardDetails, but with the holder-address mapper pair and
     * EsbGetCardHolderAddressResponse as the handler's response type.
     */
    override suspend fun getCardHolderAddress(
        bm: CardHolderAddressRequestBm
    ): CardHolderAddressResponseBm = awaitMappedResponse(CardHolderAddressResponseMapper()
    ) { responseHandler: CBResponseHandler<EsbGetCardHolderAddressResponse> ->
        val request: EsbGetCardHolderAddressRequest = CardHolderAddressRequestMapper().transform(bm)
        // The send is keyed by bm.customerNumber as given; the value is not checked or defaulted
        // here.
        NetworkHelper.send(
            name = bm.customerNumber,
            message = CBRequestMessage(request, responseHandler)
        )
    }

    /**
     * Builds the replacement-fee request inside the awaitMappedResponse block, so a mapping
     * failure surfaces from within that call.
     */
    override suspend fun getCardReplacementFee(
        bm: CardReplacementFeeRequestBm
    ): CardReplacementFeeResponseBm = awaitMappedResponse(CardReplacementFeeResponseMapper()
    ) { responseHandler: CBResponseHandler<EsbCardReplacementFeeResponse> ->
        val request: EsbCardReplacementFeeRequest = CardReplacementFeeRequestMapper().transform(bm)
        // The response handler is wrapped together with the request, so the reply to this message
        // is delivered to the handler created for this call.
        NetworkHelper.send(
            name = bm.customerNumber,
            message = CBRequestMessage(request, responseHandler)
        )
    }

    /**
     * Despite the method name, this uses the transaction-controls request and response types, and
     * returns CardTransactionControlsResponseBm.
     */
    override suspend fun getCardSettings(
        bm: CardTransactionControlsRequestBm
    ): CardTransactionControlsResponseBm = awaitMappedResponse(CardTransactionControlsResponseMapper()
    ) { responseHandler: CBResponseHandler<EsbGetCardTransactionControlsResponse> ->
        val request: EsbGetCardTransactionControlsRequest = CardTransactionControlsRequestMapper().transform(bm)
        // Sent under the customer number like the other operations. Only the request and response
        // types differ.
        NetworkHelper.send(
            name = bm.customerNumber,
            message = CBRequestMessage(request, responseHandler)
        )
    }

    /**
     * Uses Visa-prefixed service models rather than Esb ones, but goes through the same
     * awaitMappedResponse and send path.
     */
    override suspend fun getCountryList(
        bm: CountryListRequestBm
    ): CountryListResponseBm = awaitMappedResponse(CountryListResponseMapper()
    ) { responseHandler: CBResponseHandler<VisaCountryListResponse> ->
        val request: VisaCountryListRequest = CountryListRequestMapper().transform(bm)
        // The country-list request is still sent under the customer number, so the request model
        // must carry one.
        NetworkHelper.send(
            name = bm.customerNumber,
            message = CBRequestMessage(request, responseHandler)
        )
    }

    /**
     * Unlike the other operations, the request is mapped eagerly while the arguments are
     * evaluated, before getResultData runs. A null customer number is turned into an empty one
     * here instead of being passed on as null.
     */
    override suspend fun orderReplacementCard(
        bm: OrderReplacementCardRequestBm
    ): ResultData<OrderReplacementCardResponseBm> = getResultData(
        crmCustomerNo = bm.customerNumber.orEmpty(),
        request = OrderReplacementCardRequestMapper().transform(bm),
        transform = OrderReplacementCardResponseMapper()
    )

    /**
     * The annotation declares the checked exception for Java callers. From Kotlin, the
     * ErrorResponseBm thrown in the else branch propagates like any other exception.
     */
    @Throws(ErrorResponseBm::class)
    override suspend fun updateCardTransactionControl(
        bm: UpdateCardControlsRequestBm
    ): UpdateCardControlsResponseBm = if (NetworkHelper.isConnected) {
        // The connection is checked once, before suspending. A connection lost after this point is
        // handled by awaitMappedResponse and send, not here.
        awaitMappedResponse(UpdateCardControlsResponseMapper()
        ) { responseHandler: CBResponseHandler<EsbUpdateCardControlsResponse> ->
            val request: EsbUpdateCardControlsRequest = UpdateCardControlsRequestMapper().transform(bm)
            // Reached only when NetworkHelper.isConnected was true at the start of the call. The
            // request is then mapped and sent exactly as in the read operations.
            NetworkHelper.send(
                name = bm.customerNumber,
                message = CBRequestMessage(request, responseHandler)
            )
        }
    } else {
        // Logs under CardServicesFacade's class and simple name rather than this class. The thrown
        // ErrorResponseBm carries NO_NETWORK both as its own type and in a nested cause of the
        // same type, so callers checking either level see the same error.
        CCLogger.debugWithClass(
            CardServicesFacade::class.java,
            CardServicesFacade::class.java.simpleName,
            "updateCardTransactionControl(): request not sent as no active connection is available!"
        )
        //fire error as we don't have an active diffusion connection
        throw ErrorResponseBm(
            errorType = ServiceErrors.NO_NETWORK,
            errorCause = ErrorResponseBm(errorType = ServiceErrors.NO_NETWORK)
        )
    }
}
